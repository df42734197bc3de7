/*
 * Handles the server's reply to the user info request. It logs the JSON, dismisses the progress
 * dialog and records a success event. It then fills the email, phone and username fields on
 * success, restarts login on code -2, or otherwise shows a formatted error toast.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoResponseListener implements Response.Listener<JSONObject> 
{
	private UserInfoFragment fragment;

	UserInfoResponseListener(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		fragment.logger.debug(fragment.TAG, response.toString());
		fragment.progressDialog.dismiss();

		// Analytics
		fragment.tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Get_UserInfo_Success").build());
		// The analytics success event has already been sent by now, before the status or error
		// code are checked.
		try
		{
			boolean status = response.getBoolean("status");
			int errorCode = response.getInt("error_code");
			if (status && errorCode == 0) 
			{
				JSONObject data = response.getJSONObject("data");
				// org.json's getString returns a JSON null as the text null, so that value is
				// skipped to keep the field empty; username has no such check.
				if (data.has("email") && !"null".equals(data.getString("email"))) 
				{
					fragment.emailField.setText(data.getString("email"));
				}
				if (data.has("mobile") && !"null".equals(data.getString("mobile"))) 
				{
					fragment.phoneField.setText(data.getString("mobile"));
				}
				if (data.has("username")) 
				{
					fragment.usernameText.setText(data.getString("username"));
				}
			} else if (errorCode == -2) {
				// Restart authentication with the configured login methods
				try {
					// Config or cast failures are caught and printed only.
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
				// The error code fills the error_message format; for example, code 5 goes into its
				// placeholder.
				Toast.makeText(
						fragment.context,
						String.format(fragment.context.getString(R.string.error_message),
								errorCode), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
