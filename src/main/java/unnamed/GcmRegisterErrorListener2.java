/*
 * Handles a failed push-registration request by sending an analytics event whose category carries
 * the error message; the user is shown nothing.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;

final class GcmRegisterErrorListener2 implements Response.ErrorListener {
	private LoginFragment owner;

	GcmRegisterErrorListener2(LoginFragment parent) {
		this.owner = parent;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		owner.tracker.send(new HitBuilders.EventBuilder().setCategory(
				"Connect_SV_Error_RegisterGCM"
						+ error.getLocalizedMessage()).build());
	}
}
