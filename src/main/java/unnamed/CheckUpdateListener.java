/*
 * Reads the version check reply and, when status is true, parses its update object and may show
 * the update dialog. A normal_update is offered only when checkFirstLoginToday returns true, a
 * force_update every time, and any other type shows nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.core.ScoinGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckUpdateListener implements Response.Listener<JSONObject> {

	private ScoinGameSDK sdk;
	
	public CheckUpdateListener(ScoinGameSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onResponse(JSONObject response) {
		ScoinGameSDK.getDebugLogger(sdk).debug(ScoinGameSDK.getLogTag(sdk), response.toString());
		try {
			if (response.getBoolean("status")) {
				ScoinGameSDK.getTracker(sdk)
						.send(new HitBuilders.EventBuilder().setCategory("CheckUpdate_Success").build());
				boolean status = response.getBoolean("status");
				if (status) {
					// A missing update object throws JSONException here, which is caught below, so
					// no dialog is shown.
					JSONObject data = response.getJSONObject("update");
					UpdateInfo info = UpdateInfo.fromJson(data);
					if (TextUtils.equals(info.getType(), "normal_update")) {
						if (ScoinGameSDK.checkFirstLoginToday(sdk)) {
							ScoinGameSDK.showUpdateDialog(sdk, info);
						}
					} else if (TextUtils.equals(info.getType(), "force_update")) {
						ScoinGameSDK.showUpdateDialog(sdk, info);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
