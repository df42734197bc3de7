/*
 * Handles a failed network request for a ForgotPwFragment by printing the error, closing its
 * progress dialog, logging an analytics event and showing the generic maintenance message.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;

final class ForgotPwErrorListener implements Response.ErrorListener {

	private ForgotPwFragment fragment;

	ForgotPwErrorListener(ForgotPwFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		fragment.progressDialog.dismiss();
		
		// The error text is appended to the category itself, so each distinct message forms its
		// own category.
		fragment.tracker.send(new HitBuilders.EventBuilder().setCategory("Connect_SV_Error_ForgotPW" + error.getLocalizedMessage()).build());
		DialogUtil.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
	}

}
