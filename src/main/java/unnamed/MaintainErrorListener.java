/*
 * Volley error handler for a RegisterFragment request: prints the error, closes the owner's
 * progress dialog and shows the maintain_error_message string.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class MaintainErrorListener implements Response.ErrorListener {


    private RegisterFragment owner;
    MaintainErrorListener(RegisterFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
        this.owner.progressDialog.dismiss();
        DialogUtil.showMessage(this.owner.context, this.owner.context.getString(R.string.maintain_error_message));
    }
}
