/*
 * Dialog button handler that only closes its dialog; the constructor ignores the callback it
 * receives.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissClickListener3 implements DialogInterface.OnClickListener {
    DismissClickListener3(SmsPaymentCallback callback) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
