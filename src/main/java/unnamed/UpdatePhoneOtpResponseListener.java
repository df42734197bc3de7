/*
 * Handles the server's reply to OTP activation. It logs the JSON and dismisses the progress
 * dialog. On success it swaps in the success screen, on code -2 it restarts login with the
 * configured methods, and otherwise it shows the server's message.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdatePhoneOtpResponseListener implements Response.Listener<JSONObject> {
	private UpdatePhoneOtpFragment fragment;

	UpdatePhoneOtpResponseListener(UpdatePhoneOtpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		fragment.logger.debug(fragment.tag, response.toString());
		fragment.progressDialog.dismiss();
		try {
			boolean status = response.getBoolean("status");
			int errorCode = response.getInt("error_code");
			// Both a true status and code 0 are required; a true status with -2 still takes the
			// login branch, and any other combination shows the message.
			if (status && errorCode == 0) {
				UpdatePhoneSuccessFragment successFragment = new UpdatePhoneSuccessFragment();
				FragmentTransaction transaction = fragment.getFragmentManager()
						.beginTransaction();
				transaction
						.setCustomAnimations(R.anim.enter, R.anim.exit,
								R.anim.pop_enter, R.anim.pop_exit);
				transaction.replace(R.id.container, successFragment);
				// Added to the back stack so the success screen's back button can return here.
				transaction.addToBackStack(null);
				Bundle bundle = new Bundle();
				// The session is forwarded only for type 0, matching what the success screen reads
				// in onCreate.
				if (fragment.updateType == 0) {
					bundle.putParcelable("com.valraren.gamesdk.user",
							fragment.session);
				}
				bundle.putInt("com.valraren.gamesdk.update_type",
						fragment.updateType);
				bundle.putString("com.valraren.gamesdk.user_phone",
						fragment.phone);
				// Arguments are set before commit because the success fragment reads them in
				// onCreate.
				successFragment.setArguments(bundle);
				transaction.commit();
			} else if (errorCode == -2) {
				// Restart authentication with the configured login methods
				try {
					// Failures reading or parsing config.sdk, or casting its methods list, are
					// caught and printed only.
					String baseConfig = AppUtils.readFile(fragment.context.getPackageName(),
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
				DialogUtil.showMessage(fragment.getActivity(), message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
