/*
 * Handles a network failure of the Facebook-based server login: it closes the login fragment's
 * progress dialog, appends the error message to an analytics event category, and shows the generic
 * maintenance message.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;

final class FacebookLoginErrorListener implements Response.ErrorListener {

	
    private LoginFragment owner;

    FacebookLoginErrorListener(LoginFragment parent) {
        this.owner = parent;
    }

    @Override
	public final void onErrorResponse(VolleyError error) {
        owner.progressDialog.dismiss();
        owner.tracker.send(new HitBuilders.EventBuilder().setCategory(
				"Connect_SV_Error_LoginFB" + error.getLocalizedMessage())
				.build());
        DialogUtil.showMessage(owner.context, owner.context.getString(R.string.maintain_error_message));
    }
}
