/*
 * Reports a failed push registration request to analytics, appending the error's localized message
 * to the category; nothing else happens, so the failure is not shown to the user.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.core.ScoinGameSDK;

public final class GcmRegisterErrorListener implements Response.ErrorListener {

	private ScoinGameSDK sdk;
	
	public GcmRegisterErrorListener(ScoinGameSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		ScoinGameSDK.getTracker(sdk)
				.send(new HitBuilders.EventBuilder()
						.setCategory("Connect_SV_Error_RegisterGCM" + error.getLocalizedMessage()).build());
	}
}
