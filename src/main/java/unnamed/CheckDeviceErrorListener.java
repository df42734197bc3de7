/*
 * Handles a failed device check by closing the progress dialog and reporting the failure to
 * analytics, then opening the login screen with the configured login methods so the user can sign
 * in by hand.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.core.ScoinGameSDK;

import java.util.ArrayList;

public final class CheckDeviceErrorListener implements Response.ErrorListener {

	private ScoinGameSDK sdk;
	
	public CheckDeviceErrorListener(ScoinGameSDK sdk) {
		this.sdk = sdk;
	}
	
	@Override
	public final void onErrorResponse(VolleyError error) {
		ScoinGameSDK.getProgressDialog(sdk).dismiss();
		// The localized message is appended straight to the category, so each distinct message
		// becomes its own category; a null message adds the text "null".
		ScoinGameSDK.getTracker(sdk)
				.send(new HitBuilders.EventBuilder()
						.setCategory("Connect_SV_Error_CheckDevice" + error.getLocalizedMessage()).build());
		Intent intent = new Intent(ScoinGameSDK.getActivity(sdk), AuthenActivity.class);
		Bundle bundle = new Bundle();
		// The cast expects loginMethods to hold an ArrayList; any other List type throws
		// ClassCastException here.
		bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) ScoinGameSDK.getLoginConfig(sdk).loginMethods);
		intent.putExtras(bundle);
		ScoinGameSDK.getActivity(sdk).startActivity(intent);
		error.printStackTrace();
	}
}
