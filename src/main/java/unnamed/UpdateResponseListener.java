/*
 * Handles the server reply to the profile update sent by UpdateUserInfoFragment. On success it
 * saves the returned session and closes any open Facebook session. It then finishes the current
 * activity and opens the user info or payment screen according to the account type argument.
 * Otherwise it shows the server's message.
 */
package unnamed;

import android.content.Intent;

import com.android.volley.Response;
import com.facebook.Session;
import com.valraren.gamesdk.PaymentActivity;
import com.valraren.gamesdk.UserInfoActivity;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateResponseListener implements Response.Listener<JSONObject> {

	private UpdateUserInfoFragment fragment;
	
	UpdateResponseListener(UpdateUserInfoFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		this.fragment.logger.info(this.fragment.tag, response.toString());
		this.fragment.progressDialog.dismiss();
		try {
			boolean status = response.getBoolean("status");
			int errCode = response.getInt("error_code");
			// Both must hold: status true with error_code 3 takes the message branch.
			if (status && errCode == 0) {
				ScoinSession session = ScoinSession.fromJson(response);
				// A null session ends here with nothing saved and the current activity left open.
				if (session != null) {
					this.fragment.sessionManager.saveSession(session);
					Session fbSession = Session.getActiveSession();
					if (fbSession != null && fbSession.isOpened()) {
						fbSession.closeAndClearTokenInformation();
					}
					this.fragment.getActivity().finish();
					int accType = this.fragment.getArguments().getInt("com.valraren.gamesdk.acc.type");
					// Type 0 opens UserInfoActivity, AccountTypes.PAYMENT opens PaymentActivity
					// with the same arguments forwarded, and any other value starts nothing.
					if (accType == 0) {
						Intent intent = new Intent(this.fragment.context, UserInfoActivity.class);
						this.fragment.context.startActivity(intent);
					} else if (accType == AccountTypes.PAYMENT) {
						Intent intent = new Intent(this.fragment.context, PaymentActivity.class);
						intent.putExtras(this.fragment.getArguments());
						this.fragment.context.startActivity(intent);
					}
				}
			} else {
				String message = response.getString("message");
				DialogUtil.showMessage(this.fragment.context, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
