/*
 * Handles a failed login request from ForgotPwLoginFragment: closes its progress dialog, sends an
 * analytics event whose category carries the error text, and shows the generic maintenance
 * message.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;

final class LoginErrorListener2 implements Response.ErrorListener {
	private ForgotPwLoginFragment fragment;
	LoginErrorListener2(ForgotPwLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onErrorResponse(VolleyError error) {
		this.fragment.progressDialog.dismiss();
		fragment.tracker.send(new HitBuilders.EventBuilder().setCategory("Connect_SV_Error_LoginFW" + error.getLocalizedMessage()).build());
		DialogUtil.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
	}
}
