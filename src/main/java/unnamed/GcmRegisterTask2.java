/*
 * Background task that registers the device with Google Cloud Messaging, then sends the resulting
 * registration ID to the server and stores it through the login fragment.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class GcmRegisterTask2 extends AsyncTask<String, Integer, String> {
	private LoginFragment owner;

	GcmRegisterTask2(LoginFragment parent) {
		this.owner = parent;
	}

	@Override
	protected final String doInBackground(String... params) {
		return registerGcm(params);
	}

	private String registerGcm(String... params) {
		String msg;
		try {
			if (owner.gcm == null) {
				owner.gcm = GoogleCloudMessaging.getInstance(owner.context);
			}
			owner.gcmRegId = owner.gcm.register(owner.projectNumber);
			msg = ("Device registered, registration ID=" + owner.gcmRegId);

			// params must hold at least two values, passed on in this order; fewer throws before
			// the ID is stored.
			LoginFragment.sendRegistrationId(owner, params[0], params[1], owner.gcmRegId);

			LoginFragment.storeRegistrationId(owner, owner.context, owner.gcmRegId);
		} catch (IOException ex) {
			msg = "Error :" + ex.getMessage();
		}

		return msg;

	}
}
