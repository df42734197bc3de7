/*
 * Volley error callback for a report request tagged with an id. It logs the error under a tag that
 * carries that id. It then sends an analytics event whose category joins a fixed prefix with the
 * error's localized message.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.notification.GcmIntentService;

public final class NotificationErrorListener implements Response.ErrorListener {

	private GcmIntentService service;
	private int id;

	public NotificationErrorListener(GcmIntentService service, int id) {
		this.service = service;
		this.id = id;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		GcmIntentService.getLogger(service).error("ReportCounter" + id, String.valueOf(error));
		GcmIntentService.getTracker(service)
				.send(new HitBuilders.EventBuilder()
						.setCategory("Connect_SV_Error_ReportCounter" + error.getLocalizedMessage()).build());
	}
}
