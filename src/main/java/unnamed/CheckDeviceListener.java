/*
 * Handles the reply to a device check. A reply with status true and error_code 0 is parsed into a
 * session, which is saved, counted as one more login and recorded as the current user. Then either
 * a phone-number check is started or a login-success broadcast carrying the session is sent. Any
 * other reply opens the login screen with the configured login methods.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.ScoinSession;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckDeviceListener implements Response.Listener {

	private ScoinGameSDK sdk;
	
	public CheckDeviceListener(ScoinGameSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onResponse(Object object) {
		// The listener is raw, so the reply arrives as Object; anything other than a JSONObject
		// throws ClassCastException.
		JSONObject response = (JSONObject) object;
		ScoinGameSDK.getDebugLogger(sdk).debug(ScoinGameSDK.getLogTag(sdk), response.toString());
		// The dialog closes before parsing, so it also closes when parsing fails.
		ScoinGameSDK.getProgressDialog(sdk).dismiss();
		try {
			// A missing status or error_code throws JSONException, which is only printed: no
			// screen opens and no broadcast is sent.
			boolean status = response.getBoolean("status");
			int errorCode = response.getInt("error_code");
			if (status && (errorCode == 0)) {
				ScoinGameSDK.getTracker(sdk)
						.send(new HitBuilders.EventBuilder().setCategory("CheckDevice_Success").build());
				ScoinSession user = ScoinSession.fromJson(response);
				// A null session ends the handler after the success event, with no broadcast and
				// no screen.
				if (user != null) {
					ScoinGameSDK.getSessionStore(sdk).saveSession(user);
					// The count is raised before the modulo test below, so that test sees this
					// login.
					ScoinGameSDK.getSessionStore(sdk).setLoginCount(ScoinGameSDK.getSessionStore(sdk).getLoginCount() + 1);
					ScoinGameSDK.saveUserInfo(sdk, user.userName, user.userId);
					// The phone check runs only when the raised count is a multiple of
					// loginCountInterval and accountType is 0; for instance, counts 3 and 6 match
					// an interval of 3 and count 4 does not.
					if (ScoinGameSDK.getSessionStore(sdk).getLoginCount() % AccountTypes.loginCountInterval == 0 && user.accountType == 0) {
						// The dialog is shown again because it was dismissed at the top, and it
						// stays up while getUserInfo runs.
						ScoinGameSDK.getProgressDialog(sdk).show();
						ScoinGameSDK.getProgressDialog(sdk).setContentView(ScoinGameSDK.getProgressView(sdk));
						ScoinGameSDK.getAuthApi(sdk).getUserInfo(ScoinGameSDK.getSessionStore(sdk).getAccessToken(),
								ScoinGameSDK.createPhoneUpdatedListener(sdk, user),
								ScoinGameSDK.createPhoneUpdatedErrorListener(sdk, user));
					} else {
						Intent intent = new Intent("com.scoin.login.success");
						Bundle bundle = new Bundle();
						bundle.putParcelable("com.valraren.gamesdk.user", user);
						intent.putExtras(bundle);
						LocalBroadcastManager.getInstance(ScoinGameSDK.getActivity(sdk)).sendBroadcast(intent);
					}
				}
			} else {
				Intent intent = new Intent(ScoinGameSDK.getActivity(sdk), AuthenActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) ScoinGameSDK.getLoginConfig(sdk).loginMethods);
				intent.putExtras(bundle);
				ScoinGameSDK.getActivity(sdk).startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
