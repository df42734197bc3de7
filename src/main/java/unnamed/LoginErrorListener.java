/*
 * Handles a network failure of a server login request: the progress dialog closes, an analytics
 * event carries the error message in its category, and the generic maintenance message is shown.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;

final class LoginErrorListener implements Response.ErrorListener {

	
    private LoginFragment owner;

    LoginErrorListener(LoginFragment parent) {
        this.owner = parent;
    }

    @Override
	public final void onErrorResponse(VolleyError error) {
        owner.progressDialog.dismiss();
        owner.tracker.send(new HitBuilders.EventBuilder().setCategory(
				"Connect_SV_Error_Login" +error.getLocalizedMessage()).build());
        DialogUtil.showMessage(owner.context, owner.context.getString(R.string.maintain_error_message));
    }
}
