package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs shown by the SDK's screens and listeners.
 */
public final class DialogUtil {

	/**
	 * Only static helpers; never instantiated.
	 */
	private DialogUtil() {
	}

	/** A message with an OK button that closes it. */
	public static void showMessage(Context context, String message) {
		// With a null listener OK still closes it, as AlertDialog buttons dismiss the dialog after
		// their listener.
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/** A titled message that only OK closes; OK runs the listener. */
	public static void showMessage(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, listener)
				.show();
	}
}
