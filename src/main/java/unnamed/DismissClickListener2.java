/*
 * Dialog button handler that only dismisses the dialog; the listener passed to its constructor is
 * not kept.
 */
package unnamed;

import android.content.DialogInterface;

final  class DismissClickListener2 implements DialogInterface.OnClickListener {

    DismissClickListener2(RegisterResponseListener listener)
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

    }
}
