/*
 * Registers the device for push messages on a background thread, then sends the registration ID to
 * the server with the two given values and stores it locally.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valraren.gamesdk.core.ScoinGameSDK;

import java.io.IOException;

public final class GcmRegisterTask extends AsyncTask<String, Void, String> {

	private ScoinGameSDK sdk;
	
	public GcmRegisterTask(ScoinGameSDK sdk) {
		super();
		this.sdk = sdk;
	}

	@Override
	protected final String doInBackground(String... params) {
		return registerGcm(params);
	}

	private String registerGcm(String... params) {
		String msg = "";
		try {
			// The messaging client is created once and kept in the SDK, so later runs reuse it.
			if (ScoinGameSDK.getGcm(sdk) == null) {
				ScoinGameSDK.setGcm(sdk, GoogleCloudMessaging.getInstance(ScoinGameSDK.getActivity(sdk)));
			}
			
			ScoinGameSDK.setRegistrationId(sdk, ScoinGameSDK.getGcm(sdk).register(ScoinGameSDK.getSenderId(sdk)));
			msg = "Device registered, registration ID=" + ScoinGameSDK.getRegistrationId(sdk);
			ScoinGameSDK.getDebugLogger(sdk).debug(ScoinGameSDK.getLogTag(sdk), msg);
			// params must hold at least two values; fewer throw ArrayIndexOutOfBoundsException,
			// which the IOException catch does not handle.
			ScoinGameSDK.registerDevice(sdk, params[0], params[1], ScoinGameSDK.getRegistrationId(sdk));
			ScoinGameSDK.storeRegistrationId(sdk, ScoinGameSDK.getActivity(sdk), ScoinGameSDK.getRegistrationId(sdk));
		} catch (IOException ex) {
			// On an IOException the ID is neither sent nor stored, and only the error text is
			// returned.
			msg = "Error :" + ex.getMessage();
		}
		return msg;
	}
}
