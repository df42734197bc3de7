/*
 * Receives the outcome of an SMS charge started by SmsPaymentFragment and turns it into analytics
 * events and dialogs on that fragment. Failures close the loading dialog and show the maintenance
 * message; results branch on the error code, and the success and -12 dialogs hand the result to
 * click listeners that broadcast it and finish the activity.
 */
package unnamed;

import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinTransResult;

final class SmsPaymentCallback implements ChargeCallback {
    /**
     * Package-visible so the click listeners can reach the fragment's context and activity.
     */
    final SmsPaymentFragment fragment;

    SmsPaymentCallback(SmsPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(String message) {
        fragment.progressDialog.dismiss();
        DialogUtil.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
        // The failure message is joined into the event category, e.g. Payment_SMS_Error: followed
        // by the text.
        fragment.tracker.send(new HitBuilders.EventBuilder().setCategory(
                "Payment_SMS_Error" +
                        ": " + message
        ).build());
    }

    @Override
    public final void onResult(final
                        ScoinTransResult result) {
        fragment.progressDialog.dismiss();
        fragment.tracker.send(new HitBuilders.EventBuilder().setCategory(
                "Payment_SMS_Success" +
                        ": " + result.message
        ).build());
        // -3 shows the server message with a plain dismiss and 0 shows the amount and transaction
        // id; any other code shows nothing from this block.
        if (result.errorCode == -3) {
            DialogUtil.showMessage(fragment.context, fragment.resources.getString(R.string.error), result.message, new DismissClickListener3(this));
        } else {
            if (result.errorCode == 0) {
                DialogUtil.showMessage(fragment.context,
                        fragment.resources.getString(R.string.congrats),
                        String.format(fragment.resources.getString(R.string.pay_success), String.valueOf(result.amount), result.transId),
                        new SuccessBroadcastClickListener(this, result));
            }
        }
        // Checked apart from the block above; -12 shows a fixed notice whose button broadcasts the
        // result as an SMS event.
        if (result.errorCode == -12) {
            DialogUtil.showMessage(fragment.context, fragment.resources.getString(R.string.notice),
                    fragment.resources.getString(R.string.sms_payment_error_4), new SmsBroadcastClickListener(this, result));
        }
    }
}
