/*
 * Receives the Facebook user fetched for a session and passes its id, email, username, name and
 * gender to the server's Facebook login, with listeners made by the fragment.
 */
package unnamed;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.valraren.gamesdk.R;

final class FacebookUserCallback implements Request.GraphUserCallback {

	private LoginFragment owner;
	private final Session session;

	FacebookUserCallback(LoginFragment parent,
			Session session) {
		this.owner = parent;
		this.session = session;
	}

    @Override
	public final void onCompleted(GraphUser user, Response response) {

		// Answers for a session that is no longer the active one are dropped, and so are null
		// users.
		if (session == Session.getActiveSession()) {

			if (user != null) {

				String email = (String) user.getProperty("email");

				// An account without an email, null or empty, cannot log in: the user is told and
				// the progress dialog closes.
				if (email == null || "".equals(email)) {
					DialogUtil.showMessage(owner.getActivity(),
							owner.getString(R.string.notifi_facebook_email_error));
					owner.progressDialog.dismiss();
				} else {
					(owner.loginApi).loginFacebook(
							user.getId(),
							(String) user.getProperty("email"),
							user.getUsername(), user.getName(),
							(String) user.getProperty("gender"),
							LoginFragment.createFacebookLoginListener(owner),
							LoginFragment.createFacebookErrorListener(owner));
				}
			}
		}
		response.getError();
	}
}
