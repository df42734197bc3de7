/*
 * Handles the server's reply to a logout. A _code of "1" shows a success toast, clears the stored
 * session, may open the login screen and broadcasts logout success. Any other code shows the
 * server's message and keeps the session. An unreadable reply is passed to LogoutErrorListener,
 * which logs the user out locally.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.core.ScoinGameSDK;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogoutListener implements Response.Listener<JSONObject> {

	private final Context context;

	/**
	 * Decides whether a successful logout opens the login screen.
	 */
	private final boolean launchAuthen;
	
	private ScoinGameSDK sdk;

	public LogoutListener(ScoinGameSDK sdk, Context context, boolean launchAuthen) {
		this.sdk = sdk;
		this.context = context;
		this.launchAuthen = launchAuthen;
	}

	@Override
	public final void onResponse(JSONObject response) {
		ScoinGameSDK.getDebugLogger(sdk).debug(ScoinGameSDK.getLogTag(sdk), response.toString());
		ScoinGameSDK.getProgressDialog(sdk).dismiss();
		try {
			// getString turns a numeric 1 into "1" as well, so both forms of the code match.
			if ("1".equals(response.getString("_code"))) {
				Toast.makeText(context, com.valraren.gamesdk.R.string.logout_success, Toast.LENGTH_LONG).show();
				ScoinGameSDK.getSessionStore(sdk).clearSession();
				if (launchAuthen) {
					Intent authIntent = new Intent(context, AuthenActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) ScoinGameSDK.getLoginConfig(sdk).loginMethods);
					authIntent.putExtras(bundle);
					context.startActivity(authIntent);
				}
				Intent intent = new Intent("com.scoin.logout.success");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} else {
				// A missing message field throws here too and goes to the catch, which ends the
				// session.
				Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			// An unreadable reply ends the session as a failed request does.
			new LogoutErrorListener(sdk).onErrorResponse(new ParseError(e));
		}
	}
}
