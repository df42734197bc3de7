/*
 * Button handler for the payment-success dialog: it closes the dialog, broadcasts the transaction
 * result locally under the payment-success action, and finishes the fragment's activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valraren.gamesdk.models.ScoinTransResult;

final class PaymentSuccessClickListener2 implements DialogInterface.OnClickListener {
	private InAppPaymentListener parent;
	private final ScoinTransResult result;

	PaymentSuccessClickListener2(InAppPaymentListener parent, ScoinTransResult result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent("com.scoin.payment.success");
		Bundle extras = new Bundle();
		// Receivers read the result under this key; the broadcast goes out before the activity
		// finishes.
		extras.putParcelable("com.valraren.gamesdk.trans.result", this.result);
		intent.putExtras(extras);
		LocalBroadcastManager.getInstance(this.parent.fragment.context).sendBroadcast(intent);
		// finish the payment activity
		this.parent.fragment.getActivity().finish();
	}

}
