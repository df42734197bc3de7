/*
 * Handles the server's reply to an email change started from the user info screen. It logs the raw
 * JSON and dismisses the fragment's progress dialog. It then branches on the status flag and error
 * code: success sends an analytics event and shows a confirmation, code -2 sends the user back to
 * login, and anything else shows the server's message.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateEmailResponseListener implements Response.Listener<JSONObject> {
	private UserInfoFragment fragment;

	UpdateEmailResponseListener(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		fragment.logger.debug(fragment.TAG, response.toString());
		fragment.progressDialog.dismiss();
		try {
			// A missing status or error_code throws JSONException, which is only printed; the
			// dialog has already been dismissed by then.
			boolean status = response.getBoolean("status");
			int errorCode = response.getInt("error_code");
			if (status && errorCode == 0) {
				fragment.tracker
						.send(new HitBuilders.EventBuilder()
								.setCategory("Update_Email_Success").build());
				String message = fragment.context
						.getString(R.string.notify_update_email_success);
				DialogUtil.showMessage(fragment.context, message);
			} else if (errorCode == -2) {
				// Restart authentication with the configured login methods
				try {
					// Any failure reading config.sdk, parsing it or casting its login methods to
					// ArrayList is caught and printed, leaving the screen as it is.
					String baseConfig = AppUtils.readFile(
							fragment.context.getPackageName(),
							"config.sdk");
					SdkConfig sdkConfig = SdkConfig.parse(new JSONObject(baseConfig));
					Intent intent = new Intent(fragment.context,
							AuthenActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList(
							"com.valraren.gamesdk.login.methods",
							(ArrayList<String>) sdkConfig.loginMethods);
					intent.putExtras(bundle);
					fragment.context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String message = response.getString("message");
				// The event category is the prefix followed directly by the server's message, with
				// no separator.
				fragment.tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Update_Email_Error" + message).build());
				DialogUtil.showMessage(fragment.context, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
