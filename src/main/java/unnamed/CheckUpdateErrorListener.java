/*
 * Reports a failed version check to analytics, appending the error's localized message to the
 * category, and prints the trace; the user is shown nothing.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.core.ScoinGameSDK;

public final class CheckUpdateErrorListener implements Response.ErrorListener {
	
	private ScoinGameSDK sdk;
	
	public CheckUpdateErrorListener(ScoinGameSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		ScoinGameSDK.getTracker(sdk)
				.send(new HitBuilders.EventBuilder()
						.setCategory("Connect_SV_Error_CheckUpdate" + error.getLocalizedMessage()).build());
	}
}
