/*
 * Handles the server's answer to a push-registration request: it logs the JSON and sends a success
 * or error analytics event, chosen only by error_code.
 */
package unnamed;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONException;
import org.json.JSONObject;

final class GcmRegisterListener2 implements Response.Listener<JSONObject> {
	private LoginFragment owner;

	GcmRegisterListener2(LoginFragment parent) {
		this.owner = parent;
	}

	@Override
	public final void onResponse(JSONObject response) {
		owner.logger.debug(owner.tag, response.toString());
		try {
			int errorCode = response.getInt("error_code");
			// Only error code 0 counts as success; a missing error_code throws and is only
			// printed.
			if (errorCode == 0) {
				owner.tracker.send(new HitBuilders.EventBuilder().setCategory(
						"RegisterGCM_Success").build());
			} else {
				owner.tracker
						.send(new HitBuilders.EventBuilder()
								.setCategory("RegisterGCM_Error").build());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
