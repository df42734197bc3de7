/*
 * Reports the outcome of the device registration request to analytics: error_code 0 sends a
 * success event and any other code sends an error event. A reply without error_code throws
 * JSONException, which is only printed, so no event is sent.
 */
package unnamed;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.core.ScoinGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

public final class GcmRegisterListener implements Response.Listener<JSONObject> {
	
	private ScoinGameSDK sdk;

	public GcmRegisterListener(ScoinGameSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onResponse(JSONObject response) {
		ScoinGameSDK.getDebugLogger(sdk).debug(ScoinGameSDK.getLogTag(sdk), response.toString());
		try {
			int errorCode = response.getInt("error_code");
			if (errorCode == 0) {
				ScoinGameSDK.getTracker(sdk)
						.send(new HitBuilders.EventBuilder().setCategory("RegisterGCM_Success").build());
			} else {
				ScoinGameSDK.getTracker(sdk)
						.send(new HitBuilders.EventBuilder().setCategory("RegisterGCM_Error").build());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
