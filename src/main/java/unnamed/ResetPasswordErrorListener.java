/*
 * Handles a change-password request that fails at the Volley level, such as a network or HTTP
 * error. It dismisses ResetPasswordFragment's loading dialog, sends an analytics event and shows a
 * generic maintenance message.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;

final class ResetPasswordErrorListener implements Response.ErrorListener {

    private ResetPasswordFragment fragment;

    ResetPasswordErrorListener(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.fragment.loadingDialog.dismiss();
        // The error message is appended to the category with no separator, so a null message
        // produces a category ending in "null".
        this.fragment.tracker
                .send( (new HitBuilders.EventBuilder()).setCategory("Connect_SV_Error_ChangePW" + error.getMessage()).build());
        DialogUtil.showMessage(this.fragment.context,
                this.fragment.context.getString(R.string.maintain_error_message));
    }
}
