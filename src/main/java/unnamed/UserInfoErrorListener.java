/*
 * Handles a failed user-info request after a successful login: it still completes the login by
 * closing the progress dialog, broadcasting login success with the saved session, and finishing
 * the activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.models.ScoinSession;

final class UserInfoErrorListener implements Response.ErrorListener {

	private final ScoinSession session;
	private ForgotPwLoginFragment fragment;
	UserInfoErrorListener(ForgotPwLoginFragment forgotPwLoginFragment, ScoinSession session) {
		this.fragment = forgotPwLoginFragment;
		this.session = session;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		fragment.progressDialog.dismiss();
		Intent intent = new Intent("com.scoin.login.success");
		Bundle bdl = new Bundle();
		bdl.putParcelable("com.valraren.gamesdk.user", session);
		intent.putExtras(bdl);
		// The activity is used as context, so this must run while the fragment is still attached.
		LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
		fragment.getActivity().finish();
	}

}
