/*
 * Wraps a remote account, billing and app-config HTTP API behind one process-wide client. init
 * must run first: it stores the context, takes the shared Volley queue, and reads the app's
 * manifest meta-data to pick the sandbox or live host and key and to resolve the agency id. Most
 * request methods then format an endpoint URL from baseUrl plus api_key and/or access_token,
 * gather form pairs such as device and agency fields, wrap them in a ParamsJsonRequest and queue
 * it, so results arrive only through the caller's listeners. chargeSms alone blocks on a future
 * and turns the reply into a ScoinTransResult, while a few methods post to a separate fixed host
 * or only build URLs without sending anything.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinTransResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DownloadListener is implemented only with empty callbacks; none of the request methods use that
 * interface.
 */
public class ScoinApiClient implements DownloadListener{

	/**
	 * Set by init to the sandbox or live host; every endpoint path is appended to it with a
	 * leading slash, so it must carry no trailing slash.
	 */
	private String baseUrl;
	/**
	 * The key chosen by init from its two key arguments; sent as api_key in most query strings and
	 * used as the secret part of the md5 signatures further down.
	 */
	private String apiKey;
	/**
	 * Resolved once in init; requests add agency_id only when it is non-empty.
	 */
	private String agencyId;
	private PrefsStore prefsStore;
	View view;
	Context context;
	/**
	 * Single shared client, created lazily by getInstance.
	 */
	private static ScoinApiClient instance;
	private static final String logTag = ScoinApiClient.class.getSimpleName();
	/**
	 * Comes from the manifest flag and decides which key and host init stores.
	 */
	private boolean sandbox;
	/**
	 * Shared Volley queue taken from RequestQueueHolder; it stays null until init runs, so any
	 * request made before init fails.
	 */
	private RequestQueue requestQueue;

	/**
	 * Checks for null before and after taking the class lock, so only one instance is built even
	 * when two threads race on the first call; later calls skip the lock entirely.
	 */
	public static ScoinApiClient getInstance(){
		if (instance == null){
			synchronized (ScoinApiClient.class) {
				if (instance == null)
					instance = new ScoinApiClient();
			}	
		}
		return instance;
	}

	/**
	 * Must be called before any request method, since context, requestQueue, baseUrl, apiKey and
	 * agencyId are all filled here. It returns this so it can be chained straight after
	 * getInstance.
	 */
	public final ScoinApiClient init(Context context, String apiKey, String apiKeySandbox ){
		this.context = context;

		// Init config manager
		prefsStore = PrefsStore.getInstance().init(context);
		// The holder is initialised before the queue is read from it on the next line; reversing
		// the two would read an unset queue.
		RequestQueueHolder.init(context);
		this.requestQueue = RequestQueueHolder.getRequestQueue();

		// Load meta-data
		try{
			// Reads the meta-data block of the running package's application entry.
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// Without meta-data the live server and the built-in agency id are used.
			if (metaData == null)
				metaData = new Bundle();

			// Bundle.getBoolean yields false for a missing key, so the live host and key are the
			// default.
			sandbox = metaData.getBoolean("sandbox");
			// Agency id precedence is manifest value, then the stored preference, then the
			// AppUtils fallback; each later source is consulted only when the earlier one gave
			// null or empty.
			agencyId = metaData.getString("SCOIN_AGENCY_ID");

			if (agencyId == null || TextUtils.isEmpty(agencyId)){
				agencyId = prefsStore.getAgencyId();
				if (TextUtils.isEmpty(agencyId))
					agencyId = AppUtils.getAgencyId(context);
			}

			// Example: with sandbox true, apiKeySandbox and the sandbox host are stored and the
			// live key argument is not kept anywhere.
			if (sandbox){
				this.apiKey = apiKeySandbox;
				this.baseUrl = "https://sandbox.graph.gamehub.example";
			}
			else{
				this.apiKey = apiKey;
				this.baseUrl = "https://graph.gamehub.example";
			}
		} catch (PackageManager.NameNotFoundException e) {
			// When meta-data can't be read the method still returns this, but baseUrl, apiKey and
			// agencyId keep whatever they held before, which is null on a first call.
			Log.e(logTag, "Cant load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e(logTag, "Cant to load meta-data, NullPointer: " + e.getMessage());
		}

		return this;
	}

	/**
	 * Posts client version, device id, the fixed OS name and, if known, the agency id to the
	 * app-config endpoint; the key travels in the query string, not the body.
	 */
	public final void fetchAppConfig(Listener<JSONObject> responseListener, ErrorListener errorListener){

		String url = String.format("%1$s/appconfig/default.aspx?api_key=%2$s", baseUrl, apiKey);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		//Current client version
		String clientVersion = AppUtils.getAppVersionName(context);
		nameValuePairs.add(new BasicNameValuePair("client_version", clientVersion));

		//Device id
		String deviceId = AppUtils.getDeviceId(context);
		nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));

		//android
		nameValuePairs.add(new BasicNameValuePair("device_os", "android"));

		// agency_id is appended only when present; the same check recurs in most methods below, so
		// an empty agency is never sent as a field.
		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));


		// ParamsJsonRequest receives the pair list and both listeners; this method returns at once
		// and the listeners fire when the queue finishes the request.
		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * Same shape as fetchAppConfig, but the body carries only the device id and, when known, the
	 * agency id.
	 */
	public final void checkDevice(Listener<JSONObject> responseListener, ErrorListener errorListener){

		String url = String.format("%1$s/accountapi/server/check_device?api_key=%2$s", baseUrl, apiKey);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		//Device id
		String deviceId = AppUtils.getDeviceId(context);
		nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * Credentials and device details come from buildLoginParams; the answer reaches only the
	 * listeners.
	 */
	public final void login(String username, String password, Listener<JSONObject> responseListener, ErrorListener errorListener){

		String url = String.format("%1$s/accountapi/server/login?api_key=%2$s", baseUrl, apiKey);
		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, buildLoginParams(username, password), responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * Shared by login and fastLogin. Empty or null username and password are left out entirely, so
	 * fastLogin's two empty strings yield a body of only the device, OS, carrier, client version
	 * and agency fields.
	 */
	private List<NameValuePair> buildLoginParams(String username, String password){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if (!TextUtils.isEmpty(username)){
			nameValuePairs.add(new BasicNameValuePair("username", username));
		}
		if (!TextUtils.isEmpty(password)){
			nameValuePairs.add(new BasicNameValuePair("password", password));
		}

		// Device fields are added unconditionally, whatever AppUtils returns for them.
		nameValuePairs.add(new BasicNameValuePair("device_id", AppUtils.getDeviceId(context)));
		nameValuePairs.add(new BasicNameValuePair("device_os", "android"));
		nameValuePairs.add(new BasicNameValuePair("device_os_version", StorageConfig.osVersion));
		nameValuePairs.add(new BasicNameValuePair("carrier", AppUtils.getCarrierName(context)));
		nameValuePairs.add(new BasicNameValuePair("client_version", AppUtils.getAppVersionName(context)));

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));

		return nameValuePairs;
	}

	/**
	 * Calls buildLoginParams with empty credentials, so the request identifies the device alone.
	 */
	public final void fastLogin(Listener<JSONObject> responseListener, ErrorListener errorListener){

		String url = String.format("%1$s/accountapi/server/fast_login.aspx?api_key=%2$s", baseUrl, apiKey);
		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, buildLoginParams("", ""), responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * Each profile field is sent only when non-empty, with facebookName as the one exception
	 * handled below.
	 */
	public final void loginFacebook(String facebookId, String email, String facebookUserName, String facebookName, String facebookGender, Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url = String.format("%1$s/accountapi/server/oauth_facebook.aspx?api_key=%2$s", baseUrl, apiKey);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if (!TextUtils.isEmpty(facebookId)){
			nameValuePairs.add(new BasicNameValuePair("facebookId", facebookId));
		}
		if (!TextUtils.isEmpty(email)){
			nameValuePairs.add(new BasicNameValuePair("email", email));
		}
		if (!TextUtils.isEmpty(facebookUserName)){
			nameValuePairs.add(new BasicNameValuePair("facebookUserName", facebookUserName));
		}
		if (!TextUtils.isEmpty(facebookName)){
			nameValuePairs.add(new BasicNameValuePair("facebookName", facebookName));
		}
		else{
			// If facebookName is empty, facebookUserName's value is sent under the facebookName
			// key instead, even when that value is itself empty or null, so this key is always
			// present.
			nameValuePairs.add(new BasicNameValuePair("facebookName", facebookUserName));
		}
		if (!TextUtils.isEmpty(facebookGender)){
			nameValuePairs.add(new BasicNameValuePair("facebookGender", facebookGender));
		}

		// The device block matches buildLoginParams, but is built inline here.
		String deviceId = AppUtils.getDeviceId(context);
		nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));
		nameValuePairs.add(new BasicNameValuePair("device_os", "android"));
		String osVersion = StorageConfig.osVersion;
		nameValuePairs.add(new BasicNameValuePair("device_os_version", osVersion));
		String carrier = AppUtils.getCarrierName(context);
		nameValuePairs.add(new BasicNameValuePair("carrier", carrier));
		String clientVersion = AppUtils.getAppVersionName(context);
		nameValuePairs.add(new BasicNameValuePair("client_version", clientVersion));

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));


		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * Sends the Google id, email and name only when non-empty, plus the same device, carrier and
	 * client version block as login.
	 */
	public final void createGoogleAccount(String googleId, String googleEmail, String googleName, String access_token, Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url = String.format("%1$s/accountapi/server/create_info_google?api_key=%2$s", baseUrl, apiKey);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if (!TextUtils.isEmpty(googleId)){
			nameValuePairs.add(new BasicNameValuePair("googleId", googleId));
		}
		if (!TextUtils.isEmpty(googleEmail)){
			nameValuePairs.add(new BasicNameValuePair("googleEmail", googleEmail));
		}
		if (!TextUtils.isEmpty(googleName)){
			nameValuePairs.add(new BasicNameValuePair("googleName", googleName));
		}

		String deviceId = AppUtils.getDeviceId(context);
		nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));
		nameValuePairs.add(new BasicNameValuePair("device_os", "android"));
		String osVersion = StorageConfig.osVersion;
		nameValuePairs.add(new BasicNameValuePair("device_os_version", osVersion));
		String carrier = AppUtils.getCarrierName(context);
		nameValuePairs.add(new BasicNameValuePair("carrier", carrier));
		String clientVersion = AppUtils.getAppVersionName(context);
		nameValuePairs.add(new BasicNameValuePair("client_version", clientVersion));

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);	
	}

	/**
	 * Unlike login, username and password are added even when empty or null, and carrier and
	 * client version are not sent.
	 */
	public final void register(String username, String password, Listener<JSONObject> responseListener, ErrorListener errorListener){

		String url = String.format("%1$s/accountapi/server/register?api_key=%2$s", baseUrl, apiKey);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();     
		nameValuePairs.add(new BasicNameValuePair("username", username));
		nameValuePairs.add(new BasicNameValuePair("password", password));

		String deviceId = AppUtils.getDeviceId(context);
		nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));
		nameValuePairs.add(new BasicNameValuePair("device_os", "android"));
		String osVersion = StorageConfig.osVersion;
		nameValuePairs.add(new BasicNameValuePair("device_os_version", osVersion));

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	public final void checkVersion(Listener<JSONObject> responseListener, ErrorListener errorListener){
		// The numeric app version goes into the query string as version_code; the body carries
		// only the agency and OS fields.
		String url = String.format("%1$s/appconfig/check_version.aspx?api_key=%2$s&version_code=%3$s", baseUrl, apiKey, AppUtils.getAppVersion(context));

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));

		nameValuePairs.add(new BasicNameValuePair("device_os", "android"));

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * user_id and device_id are always added, even when null; agency_id follows the usual
	 * non-empty rule.
	 */
	public final void logout(String userId, Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url = String.format("%1$s/accountapi/server/logout?api_key=%2$s", baseUrl, apiKey);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();     
		nameValuePairs.add(new BasicNameValuePair("user_id", userId));
		String deviceId = AppUtils.getDeviceId(context);
		nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * Authenticated only by access_token in the query string; no api_key is sent on this call.
	 */
	public final void getUserInfo(String access_token, Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url = String.format("%1$s/accountapi/server/get_user_info?access_token=%2$s", baseUrl, access_token);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	} 

	/**
	 * Token and key both ride in the query string; password and otp are sent only when non-empty,
	 * so a call with an empty otp simply omits that field. No device or agency fields are added.
	 */
	public final void changePassword(String access_token, String password, String otp, Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url = String.format("%1$s/accountapi/server/change_password.aspx?access_token=%2$s&api_key=%3$s", baseUrl, access_token, apiKey);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if (!TextUtils.isEmpty(password)){
			nameValuePairs.add(new BasicNameValuePair("password", password));
		}
		if (!TextUtils.isEmpty(otp)){
			nameValuePairs.add(new BasicNameValuePair("otp", otp));
		}

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * The body is just the email when non-empty; an empty email leaves a request with no body
	 * fields, identified only by the token and key.
	 */
	public final void changeEmail(String access_token, String email,  Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url = String.format("%1$s/accountapi/server/change_email.aspx?access_token=%2$s&api_key=%3$s", baseUrl, access_token, apiKey);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if (!TextUtils.isEmpty(email)){
			nameValuePairs.add(new BasicNameValuePair("email", email));
		}
		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * Same shape as changeEmail, with mobile as the single optional field.
	 */
	public final void changeMobile(String access_token, String mobile,  Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url = String.format("%1$s/accountapi/server/change_mobile.aspx?access_token=%2$s&api_key=%3$s", baseUrl, access_token, apiKey);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if (!TextUtils.isEmpty(mobile)){
			nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		}
		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * Same shape again, sending only the otp when it is non-empty.
	 */
	public final void activateMobile(String access_token, String otp,  Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url = String.format("%1$s/accountapi/server/active_mobile.aspx?access_token=%2$s&api_key=%3$s", baseUrl, access_token, apiKey);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if (!TextUtils.isEmpty(otp)){
			nameValuePairs.add(new BasicNameValuePair("otp", otp));
		}
		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * Every identity field is optional; the device, OS version and carrier fields are always sent,
	 * but client_version is not.
	 */
	public final void updateProfile(String userId, String username, String password, String email, Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url = String.format("%1$s/accountapi/server/update_profile.aspx?api_key=%2$s", baseUrl, apiKey);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if (!TextUtils.isEmpty(userId)){
			nameValuePairs.add(new BasicNameValuePair("user_id", userId));
		}
		if (!TextUtils.isEmpty(username)){
			nameValuePairs.add(new BasicNameValuePair("username", username));
		}
		if (!TextUtils.isEmpty(password)){
			nameValuePairs.add(new BasicNameValuePair("password", password));
		}
		if (!TextUtils.isEmpty(email)){
			nameValuePairs.add(new BasicNameValuePair("email", email));
		}
		String deviceId = AppUtils.getDeviceId(context);
		nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));
		nameValuePairs.add(new BasicNameValuePair("device_os", "android"));
		String osVersion = StorageConfig.osVersion;
		nameValuePairs.add(new BasicNameValuePair("device_os_version", osVersion));
		String carrier = AppUtils.getCarrierName(context);
		nameValuePairs.add(new BasicNameValuePair("carrier", carrier));

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * account is sent under the username key; all three fields are optional, and no device or
	 * agency data is added.
	 */
	public final void forgotPassword(String account, String password, String otp, Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url = String.format("%1$s/accountapi/server/forgot_password.aspx?api_key=%2$s", baseUrl, apiKey);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if (!TextUtils.isEmpty(account)){
			nameValuePairs.add(new BasicNameValuePair("username", account));
		}
		if (!TextUtils.isEmpty(password)){
			nameValuePairs.add(new BasicNameValuePair("password", password));
		}
		if (!TextUtils.isEmpty(otp)){
			nameValuePairs.add(new BasicNameValuePair("otp", otp));
		}

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	public final void getBalance(String access_token, Listener<JSONObject> responseListener, ErrorListener errorListener){

		// A GET with a null pair list, so everything this call needs rides in the query string.
		String url = String.format("%1$s/billingapi/server/get_balance.aspx?access_token=%2$s", baseUrl, access_token);

		ParamsJsonRequest request = new ParamsJsonRequest(Method.GET, url, null, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * amount is a string and is skipped when empty; partner_info is passed through as given, even
	 * if null.
	 */
	public final void transferFromScoin(String access_token, String partner_info, String amount, Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url = String.format("%1$s/billingapi/server/from_scoin.aspx?access_token=%2$s&api_key=%3$s", baseUrl, access_token, apiKey);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if (!TextUtils.isEmpty(amount)){
			nameValuePairs.add(new BasicNameValuePair("amount", amount));
		}
		nameValuePairs.add(new BasicNameValuePair("device_os", "android"));
		nameValuePairs.add(new BasicNameValuePair("device_id", AppUtils.getDeviceId(context)));
		nameValuePairs.add(new BasicNameValuePair("partner_info", partner_info));

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	public final void getHistory(String access_token, Listener<JSONObject> responseListener, ErrorListener errorListener){
		// Same GET shape as getBalance, with only the token in the query.
		String url = String.format("%1$s/billingapi/server/get_history.aspx?access_token=%2$s", baseUrl, access_token);

		ParamsJsonRequest request = new ParamsJsonRequest(Method.GET, url, null, responseListener, errorListener);

		requestQueue.add(request);
	}

	public final void getCardTypes(String access_token, Listener<JSONObject> responseListener, ErrorListener errorListener){
		// A GET like getBalance, but carrying the api key as well as the token.
		String url = String.format("%1$s/billingapi/server/get_card_type.aspx?api_key=%2$s&access_token=%3$s", baseUrl, apiKey, access_token);

		ParamsJsonRequest request = new ParamsJsonRequest(Method.GET, url, null, responseListener, errorListener);

		requestQueue.add(request);
	}

	public final void chargeCard(String access_token, String partner_info, String card_type, String card_serial, String card_code, Listener<JSONObject> responseListener, ErrorListener errorListener){
		// Card type, serial and code are added unconditionally, with no local checks on their
		// format.
		String url = String.format("%1$s/billingapi/server/from_card.aspx?access_token=%2$s&api_key=%3$s", baseUrl, access_token, apiKey);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  

		nameValuePairs.add(new BasicNameValuePair("card_type", card_type));
		nameValuePairs.add(new BasicNameValuePair("card_serial", card_serial));
		nameValuePairs.add(new BasicNameValuePair("card_code", card_code));
		nameValuePairs.add(new BasicNameValuePair("device_os", "android"));
		nameValuePairs.add(new BasicNameValuePair("device_id", AppUtils.getDeviceId(context)));
		nameValuePairs.add(new BasicNameValuePair("partner_info", partner_info));

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * Posts with both key and token in the query string and returns at once, unlike the blocking
	 * chargeSms below.
	 */
	public final void getSmsSyntax(String access_token, String partner_info, Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url = String.format("%1$s/billingapi/server/get_sms_syntax.aspx?api_key=%2$s&access_token=%3$s", baseUrl, apiKey, access_token);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();    


		nameValuePairs.add(new BasicNameValuePair("device_os", "android"));
		nameValuePairs.add(new BasicNameValuePair("partner_info", partner_info));
		nameValuePairs.add(new BasicNameValuePair("device_id", AppUtils.getDeviceId(context)));

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * Blocking (it runs in PaymentTask's background thread). The int, 10 or 13 by whether the
	 * device can send SMS, is not used.
	 */
	ScoinTransResult chargeSms(long transactionId, String accessToken, String partnerInfo, int mode){
		// Same endpoint shape as getSmsSyntax; the parameters sit in a Map because they are
		// supplied through a getParams override rather than the pair list.
		String url = String.format("%1$s/billingapi/server/from_sms.aspx?api_key=%2$s&access_token=%3$s", baseUrl, apiKey, accessToken);
		Map<String, String> nameValuePairs = new HashMap<String, String>();    

		// The caller's transaction id is sent as text and later stamped onto the result as well.
		nameValuePairs.put("transaction_id", String.valueOf(transactionId));
		nameValuePairs.put("device_id", AppUtils.getDeviceId(context));
		nameValuePairs.put("device_os", "android");
		nameValuePairs.put("partner_info", partnerInfo);

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.put("agency_id", agencyId);

		ScoinTransResult result = null;

		final Map<String, String> params = nameValuePairs;
		// The future serves as both success and error listener, so its get returns the JSON or
		// throws an ExecutionException wrapping the Volley error.
		RequestFuture<JSONObject> future = RequestFuture.newFuture();
		// Null is passed for the pair list; the anonymous subclass supplies the map through
		// getParams instead.
		requestQueue.add(new ParamsJsonRequest(Method.POST, url, null, future, future) {
			@Override
			public Map getParams() {
				return params;
			}
		});

		// The default failure result, code -6 with the maintenance message, is built before
		// waiting, so every failure path below returns it unchanged.
		result = new ScoinTransResult();
		result.message = context.getString(R.string.maintain_error_message);
		result.errorCode = -6;
		result.transId = transactionId;


		try {
			// future.get blocks this thread with no timeout until the queue answers.
			ScoinTransResult answer = ScoinTransResult.deserialize(future.get());
			// An answer without status, error_code or message stays a -6 failure.
			if (answer != null) {
				result = answer;
				// transId is re-applied, so the result always carries the caller's id whatever the
				// server sent back.
				result.transId = transactionId;
			}
		} catch (ExecutionException e) {
			// A network or server error lands here, and the default -6 result is returned.
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
			/*
			 * A thread that is blocked in a call to the wait method 
			 * of class Object, or of classes join, sleep and suspend 
			 * methods of this class, is interrupted, causing it to 
			 * awake prematurely.
			 */
			Thread.currentThread().interrupt();
			// The interrupt flag is restored just above so the calling thread can still see it;
			// these two lines leave the default failure values in place, since answer was never
			// assigned.
			result.errorCode = -6;
			result.message = context.getString(R.string.maintain_error_message);

		} 

		return result;
	}

	/**
	 * Hands this client, the transaction id and the callback to PaymentTask and starts it with the
	 * token and partner info as its arguments; this method returns without waiting.
	 */
	public final void chargeSmsAsync(long transactionId, String accessToken, String partnerInfo, ChargeCallback callback){
		new PaymentTask(this, transactionId, callback).execute(accessToken, partnerInfo);	
	}

	/**
	 * Every field is added unconditionally; purchase_token travels under the verification_info
	 * key, so the field name differs from the parameter name.
	 */
	public final void chargeInApp(String access_token, String partner_info, String amount, String transaction_id, String description, String purchase_token, Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url = String.format("%1$s/billingapi/server/from_inapp.aspx?access_token=%2$s&api_key=%3$s", baseUrl, access_token, apiKey);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();    

		nameValuePairs.add(new BasicNameValuePair("amount", amount));
		nameValuePairs.add(new BasicNameValuePair("transaction_id", transaction_id));
		nameValuePairs.add(new BasicNameValuePair("description", description));
		nameValuePairs.add(new BasicNameValuePair("device_os", "android"));
		nameValuePairs.add(new BasicNameValuePair("verification_info", purchase_token));
		nameValuePairs.add(new BasicNameValuePair("device_id", AppUtils.getDeviceId(context)));
		nameValuePairs.add(new BasicNameValuePair("partner_info", partner_info));

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	public final void getDevice(String access_token, Listener<JSONObject> responseListener, ErrorListener errorListener){
		// A GET with both token and key in the query string and no body.
		String url = String.format("%1$s/accountapi/server/get_device.aspx?access_token=%2$s&api_key=%3$s", baseUrl, access_token, apiKey);


		ParamsJsonRequest request = new ParamsJsonRequest(Method.GET, url, null, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * Builds, without sending anything, an authorize URL whose redirect_uri is the channel-login
	 * endpoint. Only that redirect target is URL-encoded as UTF-8, because it carries its own ?
	 * and =; agencyId and the device id are appended raw, and a null agencyId becomes the text
	 * null.
	 */
	public final String getAuthorizeUrl(){
		String url = "";

		try {
			url =  String.format("%1$s/oauth/authorize?client_id=%2$s&redirect_uri=", baseUrl, apiKey);
			url += URLEncoder.encode(String.format("%1$s/accountapi/server/channel_login.aspx?api_key=%2$s", baseUrl, apiKey), "UTF-8");
			url += String.format("&agencyid=%1$s&imei=%2$s", agencyId, AppUtils.getDeviceId(context));
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch is not expected; if it
			// were taken, the partly built url would be returned.
			e.printStackTrace();
		}

		return url;
	}

	public final void uploadAvatar(String accessToken, String base64Image, Listener<JSONObject> responseListener, ErrorListener errorListener) {
		String url = String.format("%1$s/accountapi/server/upload_avatar.aspx?api_key=%2$s&access_token=%3$s", baseUrl, apiKey, accessToken);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("ibase64", base64Image));

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * Static and independent of init. It buckets the numeric id into folders by integer division:
	 * userId 12345678 gives the media path followed by
	 * 12/12345/12345678/12345678.png.200.200.cache. A null, non-numeric or out-of-int-range id
	 * throws NumberFormatException.
	 */
	public static String getAvatarUrl(String userId) {
		int id = Integer.parseInt(userId);
		String url = "http://media.gamehub.example/avatar/account/";
		url += id / 1000000;

		String portionAvatarUrlPattern = "";
		portionAvatarUrlPattern += id / 1000;
		portionAvatarUrlPattern += "/";
		portionAvatarUrlPattern += id;
		portionAvatarUrlPattern += "/";

		String avatarUrlPattern = portionAvatarUrlPattern;
		avatarUrlPattern += id;

		// The fixed suffix names a 200 by 200 image; ids below 1000 give 0 at both folder levels,
		// so 42 maps to 0/0/42/42.png.200.200.cache.
		avatarUrlPattern += ".png.";
		avatarUrlPattern += "200";
		avatarUrlPattern += ".200";

		url = url + "/" + avatarUrlPattern + ".cache";

		return url;
	}


	/**
	 * Prefix match against the redirect target built in getAuthorizeUrl, so any query string after
	 * it is ignored; url must not be null.
	 */
	public final boolean isChannelLoginUrl(String url){
		String channelLoginUrl = String.format("%1$s/accountapi/server/channel_login.aspx", baseUrl);
		return url.startsWith(channelLoginUrl);
	}


	/**
	 * Posts to a separate host whose URL is fixed here rather than derived from baseUrl, so
	 * sandbox mode does not change it; api_key goes in the body, and type fills both name and
	 * description.
	 */
	public final void registerPushDevice(String registerId, String type, String accountId, Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url = "https://api.paygate.example/DeviceContent.aspx";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("api_key", apiKey));
		nameValuePairs.add(new BasicNameValuePair("name", type));
		nameValuePairs.add(new BasicNameValuePair("description", type));
		nameValuePairs.add(new BasicNameValuePair("device_id", AppUtils.getDeviceId(context)));
		nameValuePairs.add(new BasicNameValuePair("device_os", "android"));
		nameValuePairs.add(new BasicNameValuePair("device_os_version", StorageConfig.osVersion));
		nameValuePairs.add(new BasicNameValuePair("register_id", registerId));
		nameValuePairs.add(new BasicNameValuePair("account_id", accountId));

		if (!TextUtils.isEmpty(agencyId))
			nameValuePairs.add(new BasicNameValuePair("agency_id", agencyId));

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);

		requestQueue.add(request);	
	}

	/**
	 * Signs the call as md5 of id, type and apiKey concatenated in that order; for example id 7
	 * and type open hash the text 7open followed by the key. String.valueOf turns a null id into
	 * the text null for the hash.
	 */
	public final  void reportCounter(String id, String type, Listener<JSONObject> responseListener, ErrorListener errorListener){
		String url =  "https://api.paygate.example/ReportCounter.aspx";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String signData = String.valueOf(id) + type + apiKey;
		String sign = AppUtils.md5(signData);
		nameValuePairs.add(new BasicNameValuePair("id", id));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("device_os", "android"));
		nameValuePairs.add(new BasicNameValuePair("sign", sign));

		ParamsJsonRequest request = new ParamsJsonRequest(Method.POST, url, nameValuePairs, responseListener, errorListener);
		requestQueue.add(request);		
	}

	/**
	 * Unlike the other calls, the body is a JSON object sent with Volley's JsonObjectRequest
	 * rather than as form pairs.
	 */
	public final void sendLogInformation(String type, String email, String userMobile, String account_id, String title, String message, String attachfile, String check, Listener<JSONObject> responseListener, ErrorListener errorListener) {
		String url = "https://api.paygate.example/LogInformationSDK.aspx";
		JSONObject jsonObj = buildLogInformation(type, email, userMobile, account_id, title, message, attachfile, check, apiKey);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, jsonObj, responseListener, errorListener);

		requestQueue.add(request);
	}

	/**
	 * Static, so it depends only on its arguments; the key is passed in rather than read from the
	 * field.
	 */
	private static JSONObject buildLogInformation(String type, String email, String userMobile, String account_id, String title, String message, String attachFile, String check, String apiKey) {
		JSONObject json = new JSONObject();
		String deviceOs = "android";
		// The sign covers type, email, mobile, account id, key, check, the fixed service key and
		// the OS, in that order; title, message and attachment lie outside it. A null argument
		// adds the text null to the hash, while org.json's put drops a key whose value is null, so
		// the body then lacks that field.
		String signData = type + email + userMobile + account_id + apiKey + check  + "SDK" + deviceOs;
		String sign = AppUtils.md5(signData);
		try {
			json.put("type", type);
			json.put("email", email);
			json.put("usermobile", userMobile);
			json.put("title", title);
			json.put("message", message);
			json.put("attachfile", attachFile);
			json.put("serviceid", "");
			json.put("accountid", account_id);
			json.put("servicekey", "SDK");
			json.put("apikey", apiKey);
			json.put("check", check);
			json.put("deviceos", deviceOs);
			json.put("sign", sign);

		} catch (JSONException e) {
			// On a JSONException the partly filled object is still returned and sent.
			e.printStackTrace();
		}

		return json;

	}

	/**
	 * Both DownloadListener callbacks are accepted and do nothing.
	 */
	@Override
	public void onDownloadComplete(String currentVersion) {

	}

	@Override
	public void onDownloadError() {

	}
}
