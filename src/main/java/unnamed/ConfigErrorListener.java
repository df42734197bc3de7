/*
 * Recovers when fetching the config from the server fails. It reports the failure and closes the
 * dialog, then reads config.sdk from the app's storage. With no stored data it builds a default
 * config offering four login methods; otherwise it parses the stored JSON and may start a version
 * check. On both paths the client id and secret are saved again, and login runs when auto-login is
 * on.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.core.ScoinGameSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ConfigErrorListener implements Response.ErrorListener {

	private ScoinGameSDK sdk;
	
	public ConfigErrorListener(ScoinGameSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		ScoinGameSDK.getTracker(sdk)
				.send(new HitBuilders.EventBuilder()
						.setCategory("Connect_SV_Error_GetConfig" + error.getLocalizedMessage()).build());
		ScoinGameSDK.getProgressDialog(sdk).dismiss();
		try {
			// fall back to the locally stored config, or to the default login methods
			String filename = "config.sdk";
			String packageName = ScoinGameSDK.getActivity(sdk).getPackageName();
			// An empty or null result takes the default branch.
			String data = AppUtils.readFile(packageName, filename);
			if (TextUtils.isEmpty(data) || data == null) {
				ScoinGameSDK.setLoginConfig(sdk, new SdkConfig());
				List<String> methods = new ArrayList<String>();
				methods.add("LOGIN_SCOIN");
				methods.add("LOGIN_FAST");
				methods.add("LOGIN_GG");
				methods.add("LOGIN_FB");
				// Only loginMethods is set on the new SdkConfig, and this branch never starts the
				// version check.
				ScoinGameSDK.getLoginConfig(sdk).loginMethods = methods;
				ScoinGameSDK.saveClientId(sdk, ScoinGameSDK.getClientId(sdk));
				ScoinGameSDK.saveClientSecret(sdk, ScoinGameSDK.getClientSecret(sdk));
				if (ScoinGameSDK.isAutoLogin(sdk)) {
					ScoinGameSDK.login(sdk);
				}
			} else {
				// Malformed stored JSON throws here and, like any exception in this block, is only
				// printed, so login is not attempted.
				JSONObject object = new JSONObject(data);
				ScoinGameSDK.setLoginConfig(sdk, SdkConfig.parse(object));
				ScoinGameSDK.saveClientId(sdk, ScoinGameSDK.getClientId(sdk));
				ScoinGameSDK.saveClientSecret(sdk, ScoinGameSDK.getClientSecret(sdk));
				if (ScoinGameSDK.getLoginConfig(sdk).checkUpdate) {
					ScoinGameSDK.getAuthApi(sdk).checkVersion(ScoinGameSDK.createCheckUpdateListener(sdk),
							ScoinGameSDK.createCheckUpdateErrorListener(sdk));
				}
				if (ScoinGameSDK.isAutoLogin(sdk)) {
					ScoinGameSDK.login(sdk);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		error.printStackTrace();
	}
}
