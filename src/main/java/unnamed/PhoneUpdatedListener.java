/*
 * Handles the user-info reply that checks whether the logged-in account has a phone number. With
 * status true and error_code 0, a missing, empty or "null" mobile field opens the phone update
 * prompt, and a present value broadcasts login success with the held session. Other replies go to
 * the listener from createPhoneUpdatedErrorListener with an empty VolleyError.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneUpdatedListener implements Response.Listener {

	private final ScoinSession session;
	
	private ScoinGameSDK sdk;

	public PhoneUpdatedListener(ScoinGameSDK sdk, ScoinSession session) {
		this.sdk = sdk;
		this.session = session;
	}

	@Override
	public final void onResponse(Object object) {
		JSONObject response = (JSONObject) object;
		ScoinGameSDK.getDebugLogger(sdk).debug(ScoinGameSDK.getLogTag(sdk), response.toString());
		ScoinGameSDK.getProgressDialog(sdk).dismiss();
		// The success event is sent for any reply that arrives, before status is checked.
		ScoinGameSDK.getTracker(sdk)
				.send(new HitBuilders.EventBuilder().setCategory("Check_PhoneUpdated_Success").build());
		try {
			boolean status = response.getBoolean("status");
			int errorCode = response.getInt("error_code");
			if (status && errorCode == 0) {
				JSONObject data = response.getJSONObject("data");
				// "null" is compared as text because getString returns that string for a JSON
				// null.
				if (!data.has("mobile") || "null".equals(data.getString("mobile"))
						|| TextUtils.isEmpty(data.getString("mobile"))) {
					ScoinGameSDK.showUpdatePhone(sdk, session);
				} else {
					Intent intent = new Intent("com.scoin.login.success");
					Bundle bundle = new Bundle();
					bundle.putParcelable("com.valraren.gamesdk.user", session);
					intent.putExtras(bundle);
					LocalBroadcastManager.getInstance(ScoinGameSDK.getActivity(sdk)).sendBroadcast(intent);
				}
			} else {
				// A refused check still logs the user in, as a failed request does.
				ScoinGameSDK.createPhoneUpdatedErrorListener(sdk, session).onErrorResponse(new VolleyError());
			}
		} catch (JSONException e) {
			// A reply missing status, error_code or data ends here: the dialog is closed, but
			// neither the prompt nor a broadcast follows.
			e.printStackTrace();
		}
	}
}
