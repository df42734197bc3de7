/*
 * Handles the server's JSON answer to a card payment request made by the payment fragment. It logs
 * the answer and dismisses the progress dialog. It then branches on the status and error_code
 * fields. On success it shows a congratulations dialog whose button hands the result to
 * PaymentSuccessClickListener. Code -2 relaunches the login activity with the login methods read
 * from the SDK config file, and any other answer shows the server message.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinTransResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class CardPaymentListener implements Response.Listener<JSONObject> {
	CardPaymentFragment owner;

	CardPaymentListener(CardPaymentFragment cardPaymentFragment) {
		this.owner = cardPaymentFragment;
	}

	@Override
	public final void onResponse(JSONObject response) {

		owner.logger.info(owner.tag, response.toString());
		owner.progressDialog.dismiss();
		try {
			boolean status = response.getBoolean("status");
			int errorCode = response.getInt("error_code");
			// Both a true status and error code 0 are required; a true status with any other code
			// falls to the later branches.
			if (status && errorCode == 0) {
				owner.tracker.send(new HitBuilders.EventBuilder().setCategory(
						"Payment_Card_Success").build());
				ScoinTransResult result = ScoinTransResult
						.deserialize(response);

				// When no result can be built, no dialog appears after the progress dialog closes.
				if (result != null) {
					String title = owner.context.getResources().getString(
							R.string.congrats);
					String msg = String
							.format(owner.context.getResources().getString(
									R.string.card_payment_success),
									String.valueOf(result.amount));
					DialogUtil.showMessage(owner.context, title, msg,
							new PaymentSuccessClickListener(this, result));

				}

			} else if (errorCode == -2) {
				// Error -2: open the login screen again with the configured login methods
				try {
					String content = AppUtils.readFile(
							owner.context.getPackageName(),
							"config.sdk");
					SdkConfig config = SdkConfig
							.parse(new JSONObject(content));
					Intent intent = new Intent(owner.context,
							AuthenActivity.class);
					Bundle bundle = new Bundle();
					// The cast expects loginMethods to be an ArrayList; any other list type throws
					// here and lands in the catch below, so no screen opens.
					bundle.putStringArrayList("com.valraren.gamesdk.login.methods",
							(ArrayList<String>) config.loginMethods);
					intent.putExtras(bundle);
					owner.context.startActivity(intent);
				} catch (Exception e1) {
					e1.printStackTrace();

				}

			} else {
				// A missing message field throws JSONException, which is only printed, so no
				// dialog is shown.
				String msg = response.getString("message");
				owner.tracker.send(new HitBuilders.EventBuilder().setCategory(
						"Payment_Card_Error" + msg).build());
				DialogUtil.showMessage(owner.context, msg);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
