/*
 * Volley error callback for the profile update request that closes the progress dialog and shows
 * the generic maintenance message, never the error detail.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class UpdateErrorListener implements Response.ErrorListener {

	private UpdateUserInfoFragment fragment;
	
	UpdateErrorListener(UpdateUserInfoFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		this.fragment.progressDialog.dismiss();
		DialogUtil.showMessage(this.fragment.context, this.fragment.context.getString(
				R.string.maintain_error_message));
	}
}
