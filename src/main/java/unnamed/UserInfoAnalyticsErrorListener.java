/*
 * Volley error callback for a user info request. It dismisses the progress dialog and sends an
 * analytics event whose category is "Connect_SV_Error_UserInfo" joined directly to the error's
 * localized message, which becomes "null" when there is none. It then shows the generic
 * maintenance message.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;

final class UserInfoAnalyticsErrorListener implements Response.ErrorListener {

	private UserInfoFragment controller;
	
	UserInfoAnalyticsErrorListener(UserInfoFragment controller) {
		this.controller = controller;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		this.controller.progressDialog.dismiss();
		this.controller.tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Connect_SV_Error_UserInfo" + error.getLocalizedMessage())
				.build());
		DialogUtil.showMessage(this.controller.context, this.controller.context.getString(
				R.string.maintain_error_message));
	}
}
