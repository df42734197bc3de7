/*
 * Volley error callback for the OTP activation request; it dismisses the progress dialog and shows
 * the generic maintenance message in the fragment's activity.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class UpdatePhoneOtpErrorListener implements Response.ErrorListener {
	private UpdatePhoneOtpFragment fragment;

	UpdatePhoneOtpErrorListener(UpdatePhoneOtpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.progressDialog.dismiss();
		DialogUtil.showMessage(fragment.getActivity(),
				fragment.getActivity()
						.getString(R.string.maintain_error_message));
	}
}
