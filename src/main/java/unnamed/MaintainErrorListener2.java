/*
 * Volley error handler for a request run through an ApiRequestHolder: on any failure it closes
 * that holder's progress dialog and shows the generic maintenance error message.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class MaintainErrorListener2 implements Response.ErrorListener {
    private ApiRequestHolder fragment;

    MaintainErrorListener2(ApiRequestHolder fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        fragment.progressDialog.dismiss();
        DialogUtil.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
    }
}
