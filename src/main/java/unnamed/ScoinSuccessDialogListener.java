/*
 * Handles the button of the payment success dialog. It closes the dialog, sends a local broadcast
 * carrying the ScoinTransResult as a parcelable extra, and finishes the payment activity. The
 * result is taken from ScoinPaymentListener when the dialog is built.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valraren.gamesdk.models.ScoinTransResult;

final class ScoinSuccessDialogListener implements DialogInterface.OnClickListener {
    private ScoinPaymentListener parent;
    private final ScoinTransResult result;

    ScoinSuccessDialogListener( ScoinPaymentListener parent, ScoinTransResult result ){
        this.parent = parent;
        this.result = result;

    }

    @Override
    public final void onClick( DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent("com.scoin.payment.success");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.valraren.gamesdk.trans.result", this.result);
        intent.putExtras(bundle);
        // LocalBroadcastManager delivers only to receivers registered in this app process. Those
        // receivers must use the same action string and extra key to get the result.
        LocalBroadcastManager.getInstance(this.parent.fragment.context).sendBroadcast(intent);
        // The activity is finished after the broadcast is queued, through the fragment held by the
        // parent listener.
        this.parent.fragment.getActivity().finish();
    }
}
