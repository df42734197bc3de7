/*
 * When the phone lookup fails, closes the progress dialog and still completes the login by
 * broadcasting login success with the session given at construction, so a failed lookup does not
 * stop the user from getting in.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.ScoinSession;

public final class PhoneUpdatedErrorListener implements Response.ErrorListener {
	
	private final ScoinSession session;
	
	private ScoinGameSDK sdk;

	public PhoneUpdatedErrorListener(ScoinGameSDK sdk, ScoinSession session) {
		this.sdk = sdk;
		this.session = session;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		ScoinGameSDK.getProgressDialog(sdk).dismiss();
		Intent intent = new Intent("com.scoin.login.success");
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.valraren.gamesdk.user", session);
		intent.putExtras(bundle);
		LocalBroadcastManager.getInstance(ScoinGameSDK.getActivity(sdk)).sendBroadcast(intent);
	}
}
