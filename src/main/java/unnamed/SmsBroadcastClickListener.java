/*
 * Dialog button handler for the -12 notice shown by SmsPaymentCallback: it closes the dialog,
 * broadcasts the transaction result locally under the com.scoin.payment.sms action with the result
 * in a bundle, and then finishes the fragment's activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valraren.gamesdk.models.ScoinTransResult;

final class SmsBroadcastClickListener implements DialogInterface.OnClickListener {
    private final ScoinTransResult result;
    private SmsPaymentCallback callback;

    SmsBroadcastClickListener(SmsPaymentCallback callback, ScoinTransResult result) {
        this.callback = callback;
        this.result = result;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent data = new Intent("com.scoin.payment.sms");
        Bundle args = new Bundle();
        args.putParcelable("com.valraren.gamesdk.trans.result", result);
        data.putExtras(args);

        // LocalBroadcastManager delivers only to receivers registered in this app process; the
        // broadcast is sent before the activity is finished.
        LocalBroadcastManager.getInstance(callback.fragment.context).sendBroadcast(data);
        callback.fragment.getActivity().finish();
    }
}
