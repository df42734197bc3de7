/*
 * Volley error callback for the user info request: it dismisses the progress dialog, sends an
 * analytics event whose category ends with the error's localized message, and shows the
 * maintenance message.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;

final class UserInfoErrorListener2 implements Response.ErrorListener {
	private UserInfoFragment fragment;

	UserInfoErrorListener2(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.progressDialog.dismiss();

		// Analytics
		fragment.tracker
				.send(new HitBuilders.EventBuilder().setCategory(
						"Connect_SV_Error_UserInfo"
								+ error.getLocalizedMessage()).build());

		DialogUtil.showMessage(fragment.context, fragment.context
				.getString(R.string.maintain_error_message));
	}
}
