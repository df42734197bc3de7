/*
 * Handles a failed logout request by logging out locally anyway. The stored session is cleared,
 * the login screen opens with the configured methods, and the logout-success broadcast goes out,
 * so receivers see the same outcome as a successful logout.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.core.ScoinGameSDK;

import java.util.ArrayList;

public final class LogoutErrorListener implements Response.ErrorListener {
	
	private ScoinGameSDK sdk;
	
	public LogoutErrorListener(ScoinGameSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		ScoinGameSDK.getProgressDialog(sdk).dismiss();
		ScoinGameSDK.getSessionStore(sdk).clearSession();
		// Unlike LogoutListener, this handler always opens the login screen, and it starts it from
		// the SDK's activity rather than a passed context.
		Intent authIntent = new Intent(ScoinGameSDK.getActivity(sdk), AuthenActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) ScoinGameSDK.getLoginConfig(sdk).loginMethods);
		authIntent.putExtras(bundle);
		ScoinGameSDK.getActivity(sdk).startActivity(authIntent);
		Intent intent = new Intent("com.scoin.logout.success");
		LocalBroadcastManager.getInstance(ScoinGameSDK.getActivity(sdk)).sendBroadcast(intent);
		error.printStackTrace();
	}
}
