package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;

final class ForgotPwErrorListener implements Response.ErrorListener {

	private ForgotPwFragment fragment;

	ForgotPwErrorListener(ForgotPwFragment forpw) {
		this.fragment = forpw;
	}

	@Override
	public final void onErrorResponse(VolleyError arg0) {
		arg0.printStackTrace();
		fragment.progressDialog.dismiss();
		
		fragment.tracker.send(new HitBuilders.EventBuilder().setCategory("Connect_SV_Error_ForgotPW" + arg0.getLocalizedMessage()).build());
		DialogUtil.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
	}

}
