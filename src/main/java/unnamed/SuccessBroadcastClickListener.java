/*
 * Dialog button handler for the payment-success dialog: it closes the dialog, broadcasts the
 * transaction result locally under the com.scoin.payment.success action in a bundle, and then
 * finishes the fragment's activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valraren.gamesdk.models.ScoinTransResult;

final class SuccessBroadcastClickListener implements DialogInterface.OnClickListener {
    private final ScoinTransResult result;
    private SmsPaymentCallback callback;

    SuccessBroadcastClickListener(SmsPaymentCallback callback, ScoinTransResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent data = new Intent("com.scoin.payment.success");
        Bundle args = new Bundle();
        // The extra key matches the SMS notice broadcast, so a receiver reads the result the same
        // way from either action.
        args.putParcelable("com.valraren.gamesdk.trans.result", result);
        data.putExtras(args);

        LocalBroadcastManager.getInstance(callback.fragment.context).sendBroadcast(data);
        callback.fragment.getActivity().finish();
    }
}
