/*
 * Acts as the ServiceConnection for IabHelper's bind. On connect it stores the billing interface
 * on the helper and asks whether API 3 "inapp" billing is supported. It sets setupDone only on a
 * zero response and reports success or the error code to the listener, which may be null. On
 * disconnect it clears the helper's service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Finishes IabHelper's setup once the billing service is bound: checks that in-app billing (API 3)
 * is supported and reports the outcome to the setup listener.
 */
final class BillingServiceConnection implements ServiceConnection {
	private final IabHelper helper;
	private final SetupFinishedListener listener;

	BillingServiceConnection(IabHelper helper, SetupFinishedListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		// A helper disposed before the bind completed is left untouched, and the listener hears
		// nothing.
		if (helper.disposed)
			return;
		helper.logDebug("Billing service connected.");
		helper.service = IInAppBillingService.Stub.asInterface(binder);
		try {
			int response = helper.service.isBillingSupported(3, helper.context.getPackageName(), "inapp");
			if (response != 0) {
				if (listener != null)
					listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
				return;
			}
			// setupDone is set before the success report, so the listener already sees a helper
			// that is ready.
			helper.setupDone = true;
		} catch (RemoteException e) {
			if (listener != null)
				listener.onIabSetupFinished(new IabResult(-1001, "RemoteException while setting up in-app billing."));
			return;
		}
		if (listener != null)
			listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		helper.logDebug("Billing service disconnected.");
		// Only service is cleared here; setupDone keeps its value.
		helper.service = null;
	}
}
