/*
 * Takes the Google profile JSON, closes the progress dialog, and asks the server to create an
 * account from its id, email, name and username. The fragment's general login listeners handle the
 * answer, and an analytics event follows.
 */
package unnamed;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONObject;

final class GoogleLoginResponseListener implements Response.Listener<JSONObject> {
	private LoginFragment owner;

	GoogleLoginResponseListener(LoginFragment parent) {
		this.owner = parent;
	}

    @Override
	public final void onResponse(final JSONObject response) {
        owner.progressDialog.dismiss();
        final GoogleUserInfo userInfo = GoogleUserInfo.fromJson(response);

        (owner.loginApi).createGoogleAccount(userInfo.id,
                userInfo.email, userInfo.name,
                userInfo.username, owner.createLoginListener(),
                owner.createErrorListener());
        owner.tracker.send(new HitBuilders.EventBuilder().setCategory(
				"GG_Login").build());
    }

}
