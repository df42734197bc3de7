/*
 * Handles the payment API response for InAppPurchaseFragment. Success with error_code 0 parses a
 * ScoinTransResult and shows a congratulation dialog whose button, through
 * PaymentSuccessClickListener2, broadcasts the result and finishes the activity; other responses
 * show the server message.
 */
package unnamed;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinTransResult;

import org.json.JSONException;
import org.json.JSONObject;

final class InAppPaymentListener implements Response.Listener<JSONObject> {
	/**
	 * Package-private so PaymentSuccessClickListener2 can reach the fragment's context and
	 * activity.
	 */
	InAppPurchaseFragment fragment;
	private final String productName;
	private final String currency;

	InAppPaymentListener(InAppPurchaseFragment inAppPurchaseFragment, String productName, String currency) {
		this.fragment = inAppPurchaseFragment;
		this.productName = productName;
		this.currency = currency;
	}

	@Override
	public final void onResponse(JSONObject response) {
		InAppPurchaseFragment.getLogger(this.fragment).debug(InAppPurchaseFragment.getTag(this.fragment), response.toString());
		InAppPurchaseFragment.getProgressDialog(this.fragment).dismiss();
		try {
			boolean status = response.getBoolean("status");
			int errorCode = response.getInt("error_code");
			if (status && (errorCode == 0)) {
				// This event is sent before parsing; the one below is sent only when the result
				// parses.
				InAppPurchaseFragment.getTracker(fragment).send(new HitBuilders.EventBuilder().setCategory("Payment_InApp_Success: ").build());
				// present success dialog
				final ScoinTransResult result = ScoinTransResult.deserialize(response);
				// When deserialize returns null no dialog appears and the user stays on the
				// purchase screen.
				if (result != null) {
					InAppPurchaseFragment.getTracker(fragment).send(new HitBuilders.EventBuilder().setCategory("Payment_InApp_Success").build());
					// The format string receives amount, product name and currency in that order,
					// e.g. the amount 100 followed by the name and currency passed to
					// createPaymentListener.
					DialogUtil.showMessage(this.fragment.context, this.fragment.context.getResources().getString(R.string.congrats), String.format(
						this.fragment.context.getResources().getString(R.string.card_payment_success), String.valueOf(result.amount), this.productName, this.currency), new PaymentSuccessClickListener2(this, result));
				}
			} else {
				String message = response.getString("message");
				DialogUtil.showMessage(this.fragment.context, message);
				InAppPurchaseFragment.getTracker(fragment).send(new HitBuilders.EventBuilder().setCategory("Payment_InApp_Error").build());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
