/*
 * Volley success callback for a report request tagged with an id. It logs the raw JSON, then sends
 * a success or an error analytics event; either category ends with the id.
 */
package unnamed;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.notification.GcmIntentService;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationResponseListener implements Response.Listener<JSONObject> {

	private GcmIntentService service;
	private int id;

	public NotificationResponseListener(GcmIntentService service, int id) {
		this.service = service;
		this.id = id;
	}

	@Override
	public final void onResponse(JSONObject response) {
		GcmIntentService.getLogger(service).debug("ReportCounter" + id, response.toString());
		try {
			// A missing or non-numeric error_code throws, so no event is sent. Only 0 counts as
			// success: for example, code 3 with id 7 sends ReportCounter_Error7.
			int errorCode = response.getInt("error_code");
			if (errorCode == 0) {
				GcmIntentService.getTracker(service)
						.send(new HitBuilders.EventBuilder().setCategory("ReportCounter_Success" + id).build());
			} else {
				GcmIntentService.getTracker(service)
						.send(new HitBuilders.EventBuilder().setCategory("ReportCounter_Error" + id).build());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
