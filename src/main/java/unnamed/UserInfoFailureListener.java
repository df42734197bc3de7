/*
 * Volley error callback for a UserInfoFragment request that dismisses the progress dialog and
 * shows the generic maintenance message, sending no analytics event.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class UserInfoFailureListener implements Response.ErrorListener {

	private UserInfoFragment controller;

	UserInfoFailureListener(UserInfoFragment controller) {
		this.controller = controller;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.controller.progressDialog.dismiss();
		DialogUtil.showMessage(this.controller.context, this.controller.context.getString(
				R.string.maintain_error_message));
	}
}
