/*
 * Button handler for the payment success dialog: it dismisses the dialog, broadcasts the
 * transaction result locally under the payment-success action, and finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valraren.gamesdk.models.ScoinTransResult;

final class PaymentSuccessClickListener implements DialogInterface.OnClickListener {
	
	private CardPaymentListener parentListener;
	private final ScoinTransResult result;
	
	PaymentSuccessClickListener(CardPaymentListener parent,
			ScoinTransResult result) {
		this.parentListener = parent;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent successIntent = new Intent("com.scoin.payment.success");
		Bundle data = new Bundle();
		data.putParcelable("com.valraren.gamesdk.trans.result", this.result);
		successIntent.putExtras(data);
		LocalBroadcastManager
				.getInstance(this.parentListener.owner.context)
				.sendBroadcast(successIntent);

		// The activity is reached through the owner fragment of the card-payment listener, the
		// same fragment that showed the dialog.
		this.parentListener.owner.getActivity().finish();
		
	}

}
