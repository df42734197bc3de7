/*
 * Handles the server's answer to a login request with the same success steps as
 * LoginResponseListener. It saves the session, counts the login, closes Facebook and registers for
 * push. It then checks the phone through a user-info request, or broadcasts the session and
 * finishes the activity. Unlike that listener, it does not reopen the progress dialog before the
 * phone check, and failures show only the untitled server message.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.facebook.Session;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

final class ScoinLoginResponseListener implements Response.Listener<JSONObject> {
	private LoginFragment owner;

	ScoinLoginResponseListener(LoginFragment parent) {
		this.owner = parent;
	}

	@Override
	public final void onResponse(JSONObject response) {
		owner.logger.debug(owner.tag, response.toString());
		owner.progressDialog.dismiss();
		try {
			boolean status = response.getBoolean("status");
			int errorCode = response.getInt("error_code");

			if (status && errorCode == 0) {
				owner.tracker.send(new HitBuilders.EventBuilder().setCategory(
						"Login_Success").build());

				ScoinSession session = ScoinSession.fromJson(response);

				if (session != null) {
					owner.prefs.saveSession(session);
					// The stored count is read back after this increment, so the check below
					// includes this login.
					owner.prefs.setLoginCount(owner.prefs.getLoginCount() + 1);
				} else {
					// An answer from which no session is built logs nobody in, as on
					// LoginResponseListener.
					return;
				}

				final Session fbSession = Session.getActiveSession();

				if (fbSession != null && fbSession.isOpened()) {
					fbSession.closeAndClearTokenInformation();
				}

				LoginFragment.registerGcm(owner, session.userName, session.userId);

				int loginCount = owner.prefs.getLoginCount();

				// With an interval of 3, a type-0 account goes to the phone check on its third,
				// sixth and ninth logins; other logins and account types finish at once.
				if ((loginCount % AccountTypes.loginCountInterval == 0)
						&& session.accountType == 0) {

					(owner.loginApi).getUserInfo(
							owner.prefs.getAccessToken(),
							LoginFragment.createPhoneCheckListener(owner, session),
							LoginFragment.createPhoneCheckErrorListener(owner, session));

				} else {
					Intent authenIntent = new Intent(
							"com.scoin.login.success");
					Bundle data = new Bundle();
					data.putParcelable("com.valraren.gamesdk.user", session);

					authenIntent.putExtras(data);
					LocalBroadcastManager
							.getInstance(owner.context)
							.sendBroadcast(
									authenIntent);

					owner.getActivity().finish();
				}

			} else {
				// A missing message field throws JSONException, which is only printed, so no
				// dialog appears.
				String msg = response.getString("message");
				owner.tracker.send(new HitBuilders.EventBuilder().setCategory(
						"Login_Error").build());
				DialogUtil.showMessage(owner.context, msg);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
