/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    DismissClickListener(LoginResponseListener parent) {
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
