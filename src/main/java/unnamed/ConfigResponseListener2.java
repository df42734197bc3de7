/*
 * Handles a successful config response: it logs the raw JSON, dismisses the SDK's progress dialog,
 * caches the JSON to "config.sdk" and sends a GetConfig_Success analytics event. It then parses
 * the response into the SDK's login config. It saves the client id and secret, starts a version
 * check when the config asks for one, and logs in when auto-login is on.
 */
package unnamed;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.core.ScoinGameSDK;

import org.json.JSONObject;

/**
 * This listener handles get config response
 */
public final class ConfigResponseListener2 implements Response.Listener<JSONObject> {
	/**
	 * SDK whose static accessors supply the logger, dialog, tracker and APIs used below.
	 */
	private ScoinGameSDK sdk;
	
	public ConfigResponseListener2(ScoinGameSDK sdk) {
		this.sdk = sdk;
	}
    @Override
    public final void onResponse(JSONObject response) {
    	// Log the raw config; the next lines cache it.
        ScoinGameSDK.getDebugLogger(this.sdk).debug(ScoinGameSDK.getLogTag(this.sdk), response.toString());
        ScoinGameSDK.getProgressDialog(this.sdk).dismiss();
        AppUtils.writeToFile(response.toString(), ScoinGameSDK.getActivity(this.sdk).getPackageName(),
                "config.sdk");
        ScoinGameSDK.getTracker(this.sdk).send(
                new HitBuilders.EventBuilder().setCategory("GetConfig_Success").build());
        ScoinGameSDK.setLoginConfig(this.sdk, SdkConfig.parse(response));
        
        ScoinGameSDK.saveClientId(this.sdk, ScoinGameSDK.getClientId(this.sdk));
        ScoinGameSDK.saveClientSecret(this.sdk, ScoinGameSDK.getClientSecret(this.sdk));
        
        // Must run after setLoginConfig above, because it reads the freshly parsed config.
        if (ScoinGameSDK.getLoginConfig(this.sdk).checkUpdate) {
        	ScoinGameSDK.getAuthApi(this.sdk).checkVersion(
        			ScoinGameSDK.createCheckUpdateListener(this.sdk), 
        			ScoinGameSDK.createCheckUpdateErrorListener(this.sdk));
        }
        
        // Runs after any version check has been started, since checkVersion only takes listeners
        // here.
        if (ScoinGameSDK.isAutoLogin(this.sdk)) {
            ScoinGameSDK.login(this.sdk);
        }
    }
}
