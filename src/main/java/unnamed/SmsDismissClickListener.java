/*
 * Dialog button handler that only closes its dialog; the fragment argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

final class SmsDismissClickListener implements DialogInterface.OnClickListener {
    SmsDismissClickListener(SmsPaymentFragment fragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
