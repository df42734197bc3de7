/*
 * Handles the user-info response that ForgotPwLoginListener requests. When the data object has a
 * usable mobile number, the login is completed by a local success broadcast and the activity
 * finishes; otherwise UpdateFragment is opened with the session.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoSuccessListener implements Response.Listener<JSONObject> {
	private final ScoinSession session;
	private ForgotPwLoginFragment fragment;

	UserInfoSuccessListener(ForgotPwLoginFragment forgotPwLoginFragment,
			ScoinSession session) {
		fragment = forgotPwLoginFragment;
		this.session = session;
	}

	@Override
	public final void onResponse(JSONObject userInfo) {
		fragment.logger.info(fragment.tag, userInfo.toString());
		fragment.progressDialog.dismiss();
		fragment.tracker.send(new HitBuilders.EventBuilder().setCategory("ForgotPW_onGetUserInfoSuccess").build());
		try {

			boolean status = userInfo.getBoolean("status");
			int errorCode = userInfo.getInt("error_code");
			// A false status or nonzero error_code does nothing further; the dialog is already
			// closed and the screen stays.
			if (status && (errorCode == 0)) {
				JSONObject userInfoJson = userInfo.getJSONObject("data");
				// org.json returns the text "null" for a JSON null, so {"mobile": null} fails this
				// check and leads to the update screen, as does a missing or empty value.
				if ((userInfoJson.has("mobile"))
						&& (!"null".equals(userInfoJson
								.getString("mobile")))
						&& (!TextUtils.isEmpty(userInfoJson
								.getString("mobile")))) {
					Intent intent = new Intent("com.scoin.login.success");
					Bundle bdl = new Bundle();
					bdl.putParcelable("com.valraren.gamesdk.user", session);
					intent.putExtras(bdl);
					LocalBroadcastManager.getInstance(fragment.getActivity())
							.sendBroadcast(intent);
					fragment.getActivity().finish();
				} else {
					ForgotPwLoginFragment.showUpdateFragment(fragment, session);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
