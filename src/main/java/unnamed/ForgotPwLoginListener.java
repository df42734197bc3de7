/*
 * Handles the login response for ForgotPwLoginFragment. On status true with error_code 0 it stores
 * the parsed session, bumps the login count and closes any open Facebook session; then, for
 * account type 0 on every loginCountInterval-th login, it fetches user info, and otherwise it
 * broadcasts login success and finishes the activity. Other responses show the server message in a
 * dialog.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.facebook.Session;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

final class ForgotPwLoginListener implements Response.Listener {

	private ForgotPwLoginFragment fragment;

	ForgotPwLoginListener(ForgotPwLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object result) {
		JSONObject response = (JSONObject) result;
		this.fragment.logger.info(this.fragment.tag, response.toString());
		// Dismissed before parsing so the dialog is closed even when a JSONException stops the
		// handler.
		this.fragment.progressDialog.dismiss();
		try {
			// check status
			boolean status = response.getBoolean("status");
			int errorCode = response.getInt("error_code");
			if (status && (errorCode == 0)) {
				fragment.tracker.send(new HitBuilders.EventBuilder().setCategory("ForgotPW_Success").build());
				ScoinSession session = ScoinSession.fromJson(response);
				// A session that fails to parse ends here with no message, leaving the screen
				// open.
				if (session != null) {
					this.fragment.prefs.saveSession(session);
					
					// The count is incremented before the modulo check: with an interval of 5, the
					// 5th, 10th and 15th logins take the user-info path.
					fragment.prefs.setLoginCount(fragment.prefs.getLoginCount() + 1);
					Session fbSession = Session.getActiveSession();
					if(fbSession != null && fbSession.isOpened()) {
						fbSession.closeAndClearTokenInformation();
					}
					
					if((fragment.prefs.getLoginCount() % AccountTypes.loginCountInterval == 0) && (session.accountType==0)){
						// Shown again as non-cancelable until one of the user-info listeners
						// dismisses it.
						fragment.progressDialog.show();
						fragment.progressDialog.setCancelable(false);
						fragment.progressDialog.setContentView(fragment.progressView);
						
						fragment.api.getUserInfo(fragment.prefs.getAccessToken(), ForgotPwLoginFragment.createUserInfoListener(fragment, session), ForgotPwLoginFragment.createUserInfoErrorListener(fragment, session));
					}
					else{
						Intent intent = new Intent("com.scoin.login.success");
						Bundle bdl = new Bundle();
						bdl.putParcelable("com.valraren.gamesdk.user", session);
						intent.putExtras(bdl);
						// The local broadcast reaches only receivers registered in this app's
						// process.
						LocalBroadcastManager.getInstance(this.fragment.context).sendBroadcast(intent);
						
						this.fragment.getActivity().finish();	
					}
				}
			} else {
				String message = response.getString("message");
				fragment.tracker.send(new HitBuilders.EventBuilder().setCategory("ForgotPW_Error:--" + message).setLabel(message).build());
				DialogUtil.showMessage(this.fragment.context,
					this.fragment.context.getResources().getString(R.string.title_login_err),
					message, 
					new DismissDialogListener(this));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
