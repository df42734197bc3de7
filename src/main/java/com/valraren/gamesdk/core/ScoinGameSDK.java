/*
 * Holds the SDK's one shared state for a game activity: the API client, preference store, fetched
 * login config, analytics tracker, progress dialog and optional floating button. init must run
 * first; it stores the keys, shows a loading dialog and starts the config request, whose listeners
 * receive this instance. Login goes through the device-check API once a config is set, and payment
 * opens the login or the payment screen depending on the stored access token. The floating button
 * opens login or user info on tap. Static methods that take the instance let listener and task
 * objects reach its private fields, and also drive update prompts, push registration and welcome
 * messages.
 */
package com.valraren.gamesdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.PaymentActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.UpdatePhoneActivity;
import com.valraren.gamesdk.UserInfoActivity;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.FloatButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.LogoutListener;
import unnamed.LogoutErrorListener;
import unnamed.GcmRegisterTask;
import unnamed.GcmRegisterListener;
import unnamed.GcmRegisterErrorListener;
import unnamed.ConfigErrorListener;
import unnamed.CheckDeviceListener;
import unnamed.CheckDeviceErrorListener;
import unnamed.PhoneUpdatedListener;
import unnamed.PhoneUpdatedErrorListener;
import unnamed.CheckUpdateListener;
import unnamed.CheckUpdateErrorListener;
import unnamed.UpdateDialogClickListener;
import unnamed.AnalyticsTracker;
import unnamed.TrackerType;
import unnamed.DebugLogger;
import unnamed.ScoinApiClient;
import unnamed.PrefsStore;
import unnamed.DialogUtil;
import unnamed.UpdateInfo;
import unnamed.AppUtils;
import unnamed.RequestQueueHolder;
import unnamed.WelcomeMessageView;
import unnamed.ChatheadListener;
import unnamed.MessageQueue;
import unnamed.DownloadListener;
import unnamed.SdkConfig;
import unnamed.ConfigResponseListener2;

public class ScoinGameSDK implements ChatheadListener, DownloadListener {

	private Activity activity;
	private String clientId;
	private String clientSecret;
	private ScoinApiClient authApi;
	private PrefsStore sessionStore;
	/**
	 * Stays null until setLoginConfig is called; runAutoLogin and makePayment check it before use,
	 * so nothing logs in or pays before a config is set.
	 */
	private SdkConfig loginConfig;		
	private DebugLogger debugLogger;
	private FloatButton floatButton;
	private WindowManager windowManager;

	private final String logTag = getClass().getSimpleName();
	private GoogleCloudMessaging gcm;
	private String registrationId;
	private String senderId = "YOUR_GCM_SENDER_ID";
	/**
	 * Kept in step with the preference store by setAutoLogin; isAutoLogin reads only this field.
	 */
	private boolean autoLogin = true;
	private Tracker tracker;
	private ProgressDialog progressDialog;
	private View progressView;
	private volatile boolean useSdkButton = false;

	private static ScoinGameSDK instance = null;

	/**
	 * Get singleton instance
	 */
	public static ScoinGameSDK getInstance(){
		// Checked both outside and inside the class lock, so concurrent first calls create one
		// instance and later calls skip locking.
		if(instance == null) {
			synchronized (ScoinGameSDK.class) {
				if(instance == null) {
					instance = new ScoinGameSDK();
				}
			}
		}

		return instance;
	}

	/**
	 * Most instance methods read fields set here, so this must run before them. The session store
	 * is set up before saveClientId and saveClientSecret, which write to it. The dialog is shown
	 * before the config request starts. A failure while showing the dialog or starting the request
	 * is only printed, so the keys, logger and tracker are still set.
	 */
	public ScoinGameSDK init(Activity activity, boolean isMiniBt, String clientId, String clientSecret){

		this.activity = activity;
		RequestQueueHolder.init(activity);
		this.clientId = clientId;
		this.clientSecret = clientSecret;

		this.sessionStore = PrefsStore.getInstance().init(activity);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.loading));
		progressDialog.setCancelable(false);
		this.authApi = ScoinApiClient.getInstance().init(activity, this.clientId, this.clientSecret);

		try {
			progressDialog.show();
			LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			progressView = inflater.inflate(R.layout.progress_dialog_with_bg, null);
			TextView progressMsg= (TextView) progressView.findViewById(R.id.progress_dialog_msg);
			progressMsg.setText(this.activity.getString(R.string.loading));
			progressDialog.setContentView(progressView);
			this.authApi.fetchAppConfig(new ConfigResponseListener2(this), new ConfigErrorListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Persists the caller's isMiniBt choice; init does not add the button itself.
		sessionStore.setFloatButton(isMiniBt);


		this.debugLogger = new DebugLogger(this.activity);

		saveClientId(this.clientId);
		saveClientSecret(this.clientSecret);

		this.tracker = AnalyticsTracker.getInstance().configure(this.activity.getApplicationContext()).getTracker(TrackerType.APP_TRACKER);

		return this;
	}

	@SuppressLint("NewApi")
	public void addSDKButton() {
		// The window belongs to this activity's token type, TYPE_APPLICATION, and
		// FLAG_NOT_FOCUSABLE lets key input keep going to the game beneath the button.
		this.windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

        layoutParams.gravity = Gravity.CENTER | Gravity.TOP;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		// With left-top gravity, x and y are offsets from the top-left corner: the button starts
		// at the left edge, 300 pixels down.
		layoutParams.y = 300;
		this.floatButton = new FloatButton(activity, this.windowManager, layoutParams);
		// Taps on the button come back to onClick through the ChatheadListener interface.
		this.floatButton.setOnChatheadClickListener(this);
		this.windowManager.addView(this.floatButton ,layoutParams);

		ImageView chatImage = this.floatButton.getChatheadImage();
		chatImage.setBackgroundResource(R.drawable.circular);
		chatImage.setImageResource(R.drawable.ic_floatbt);
		int padding = AppUtils.dpToPx(this.activity, 4);
		chatImage.setPadding(padding, padding, padding, padding);
		chatImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// View.setAlpha exists only from Honeycomb, so older versions get the same half opacity
		// from a zero-length AlphaAnimation held with setFillAfter; newer ones halve the current
		// alpha, e.g. 1.0 to 0.5.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			Animation alphaAnim = new AlphaAnimation(0.5f, 0.5f);
			alphaAnim.setDuration(0);
			alphaAnim.setFillAfter(true);
			chatImage.startAnimation(alphaAnim);

		} else {
			chatImage.setAlpha(chatImage.getAlpha()/2);

		}
	}

	public void setAutoLogin(boolean isAutoLogin){
		this.autoLogin = isAutoLogin;
		// Stored in the preference store as well as in the field.
		sessionStore.setAutoLogin(isAutoLogin);
	}

	public void setEnableLog(boolean isEnable){
		sessionStore.setEnableLog(isEnable);
	}

	/**
	 * Save Client Id
	 */
	public static void saveClientId(ScoinGameSDK gameObj, String apiKey)
	{
		gameObj.saveClientId(apiKey);
	}

	/**
	 * The instance method writes the key to the session store; the static form lets other classes
	 * do the same through an instance.
	 */
	private void saveClientId(String apiKey) {
		sessionStore.setApiKey(apiKey);
	}

	/**
	 * Save Client Secret
	 * @param sbApiKey
	 */
	public static void saveClientSecret(ScoinGameSDK gameObj,String sbApiKey)
	{
		gameObj.saveClientSecret(sbApiKey);
	}

	private void saveClientSecret(String sbApiKey) {
		sessionStore.setSbApiKey(sbApiKey);
	}

	/**
	 * Manual login.
	 */
	public void manualLogin() {
		runAutoLogin();
	}

	public void showUserInfo(){
		
		Intent intent = new Intent(activity, UserInfoActivity.class);
		activity.startActivity(intent);
	}

	public void makePayment(String paymentInfo) {
		String accessToken = sessionStore.getAccessToken();

		// Saved before the branch, so the store holds the payment info on every path, including
		// the one that sends the user to log in.
		sessionStore.setPaymentInfo(paymentInfo);
		// Without an access token the user is sent to login with the configured methods. Before
		// the config has come, the maintenance toast below is shown instead.
		if (TextUtils.isEmpty(accessToken) && loginConfig != null) {
			Intent intent = new Intent(activity, AuthenActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("com.valraren.gamesdk.login.methods",
					(ArrayList<String>) loginConfig.loginMethods);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else {
			if(loginConfig != null && loginConfig.paymentMethods != null){
				Intent intent = new Intent(activity, PaymentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("partnerInfo", paymentInfo);
				intent.putExtras(bundle);
				activity.startActivity(intent);	
			}else{
				Toast.makeText(activity, R.string.maintain_error_message, Toast.LENGTH_LONG).show();
			}
		}
	}

	public void logout(boolean isLoadLogin) {
		// Does nothing when no user id is stored. Otherwise it shows the loading dialog, inflating
		// a new content view each call, and passes isLoadLogin on to the success listener.
		String	userId=sessionStore.getUserId();
		if(!TextUtils.isEmpty(userId)){
			
			progressDialog.show();
			LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			progressView = inflater.inflate(R.layout.progress_dialog_with_bg, null);
			TextView progressMsg= (TextView) progressView.findViewById(R.id.progress_dialog_msg);
			progressMsg.setText(this.activity.getString(R.string.loading));
			progressDialog.setContentView(progressView);
			
			authApi.logout(userId,
					new LogoutListener(this, activity, isLoadLogin),
					new LogoutErrorListener(this));
		}
	}

	//track Facebook Install
	public void trackFBInstall(Context mContext){
		// Reads the Facebook application id from the manifest meta-data and activates app events
		// with it; a missing entry is passed on as null. Lookup failures are only logged.
		try {
			ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA );
			if(ai.metaData != null) {
				//facebook app tracking
				String appId = ai.metaData.getString("com.facebook.sdk.ApplicationId");	
				Log.e("trackFBInstall", "fb" + appId);
				AppEventsLogger.activateApp(mContext, appId);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(logTag, "Cant load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e(logTag, "Cant to load meta-data, NullPointer: " + e.getMessage());
		}
	}
	
	//track AppFlyer Install
	public void trackAppFlyerInstall(Context mContext){
		try {
			ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA );
			// Only a non-empty appflyer.key sets the AppsFlyer key and sends tracking; with no
			// key, nothing is sent.
			if(ai.metaData != null) {
				//appsflyer app tracking
				String key = ai.metaData.getString("appflyer.key");	
				if(key != null && !TextUtils.isEmpty(key)){
					AppsFlyerLib.setAppsFlyerKey(key);
	                AppsFlyerLib.sendTracking(mContext.getApplicationContext());
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(logTag, "Cant load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e(logTag, "Cant to load meta-data, NullPointer: " + e.getMessage());
		}
	}

	public static void login(ScoinGameSDK gameObj){
		gameObj.runAutoLogin();
	}
	
	//login by checkDevice API
	private void runAutoLogin() {
		
		// Nothing happens while loginConfig is null. If checkDevice throws, a fresh progress
		// dialog is shown and the call is made once more outside any try, so a second failure
		// reaches the caller.
		try {
			if(loginConfig != null)
			authApi.checkDevice(createLoginListener(),
					createLoginErrorListener());
		} catch (Exception e) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity.getString(R.string.loading));
			progressDialog.show();
			authApi.checkDevice(createLoginListener(),
					createLoginErrorListener());
			e.printStackTrace();
		}
	}
	
	/**
	 * CheckDeviceListener and CheckDeviceErrorListener receive this instance so they can act on
	 * the device-check result.
	 */
	private Response.Listener createLoginListener() {
		return new CheckDeviceListener(this);
	}
	
	//login error
	private Response.ErrorListener createLoginErrorListener() {
		return new CheckDeviceErrorListener(this);
	}

	/**
	 * These static factories let code outside the class build response listeners bound to a given
	 * instance and session.
	 */
	public static Response.Listener createPhoneUpdatedListener(ScoinGameSDK gameObj, ScoinSession scoinSession){
		return new PhoneUpdatedListener(gameObj, scoinSession);
	}

	public static Response.ErrorListener createPhoneUpdatedErrorListener(ScoinGameSDK gameObj, ScoinSession scoinSession){
		return new PhoneUpdatedErrorListener(gameObj, scoinSession);
	}

	public static Response.Listener createCheckUpdateListener(ScoinGameSDK gameObj) {
		return new CheckUpdateListener(gameObj);
	}

	public static Response.ErrorListener createCheckUpdateErrorListener(ScoinGameSDK gameObj) {
		return new CheckUpdateErrorListener(gameObj);
	}

	public static boolean checkFirstLoginToday(ScoinGameSDK gameObj){
		return gameObj.isFirstLoginToday();
	}

	//check isFirstLoginToday
	private boolean isFirstLoginToday() {
		// Returns true at most once per day. It stays false after the user opts out, or while the
		// "shown" flag is set for today.
		boolean isCanUpdate = false;
		Date currentDate = new Date();
		// dd-MM-yyyy drops the time of day, so time names today and parsing a saved day gives that
		// day's midnight.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
		String time = dateFormat.format(currentDate);

		String date = sessionStore.getDate(time);

		boolean isShowed = sessionStore.isShowUpdate() && time.equals(date);
		boolean isNeverUpdate = sessionStore.isNeverShowUpdate();

		if (!isNeverUpdate) {

			try {
				// A stored date that does not parse (the locale changed) counts as an earlier day.
				Date savedDate = dateFormat.parse(date);

				// currentDate is at or after midnight of the saved day whenever that day is today
				// or earlier, so compare is 0 or more; a saved day in the future gives false.
				// Example: the flag was set on an earlier day, so isShowed is false because the
				// dates differ, and the method returns true and stores today.
				int compare = currentDate.compareTo(savedDate);
				if (compare >= 0) {
					if (!isShowed) {
						isCanUpdate = true;
						// The flag with today's date makes later calls today return false.
						sessionStore.setShowUpdate(isCanUpdate);
						sessionStore.setDate(time);
					}
				}

			} catch (Exception ex) {
				// Any failure is treated as a new day: the flag and today's date are stored and
				// true is returned.
				isCanUpdate = true;
				sessionStore.setShowUpdate(isCanUpdate);
				sessionStore.setDate(time);
			}

		}

		return isCanUpdate;
	}

	public static void showUpdateDialog(ScoinGameSDK gameObj, final UpdateInfo updateInfo){
		String title = "Thông báo";
		String msg = "Có cập nhật phiên bản mới";
		// The dialog title and message are fixed strings; the click listener receives the instance
		// and the update info.
		DialogUtil.showMessage(gameObj.activity,
				title, msg,
				new UpdateDialogClickListener(gameObj, updateInfo));
	}

	@Override
	public void onClick(FloatButton floatBT) {
		// With no access token a tap starts the device-check login; once a token is stored, it
		// opens the user info screen.
		if (TextUtils.isEmpty(sessionStore.getAccessToken())) {
			authApi.checkDevice(createLoginListener(),
					createLoginErrorListener());
		} else {
			showUserInfo();
		}
	}

	@Override
	public void onDragging(FloatButton floatBT) {

	}

	@Override
	public void onStopDrag(FloatButton floatBT) {

	}

	public void setUseSDKButton(boolean value) {
		// Passing true always drops any existing button and then adds a new one, so repeated calls
		// do not stack buttons; false only removes a button that exists. Errors from removeView
		// are ignored, and the fields are cleared anyway.
		this.useSdkButton = value;
		if (useSdkButton) {
			if (this.floatButton != null && this.windowManager != null) {
				try {
					this.windowManager.removeView(this.floatButton);
				} catch (Exception e) {

				}
			}
			this.floatButton = null;
			this.windowManager = null;
			addSDKButton();
		}
		else {
			if (this.floatButton != null && this.windowManager != null) {
				try {
					this.windowManager.removeView(this.floatButton);
				} catch (Exception e) {

				}
				this.floatButton = null;
				this.windowManager = null;
			}
		}


	}

	@Override
	public void onTouch(FloatButton floatBT) {

	}

	@Override
	public void onDestoryView(FloatButton floatButton) {

	}

	public void showWelcomMessage(ScoinSession scoinSession, Activity activity) {
		// A null session shows nothing. The greeting view is handed to MessageQueue rather than
		// shown directly, so the queue decides when it appears.
		if(scoinSession != null){
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.login_msg, null);
		TextView tv = (TextView) view.findViewById(R.id.message);
		tv.setText("Xin chào, " + scoinSession.userName + "!");
		WelcomeMessageView welcomeMessageView = new WelcomeMessageView(activity, view);
		MessageQueue.getInstance().add(welcomeMessageView);
		}
	}

	/**
	 * The session is already saved; this only tags analytics with the user.
	 */
	public static void saveUserInfo(ScoinGameSDK gameObj, String userName, String userId) {
		// &uid is the Analytics user id field, so later hits from this tracker carry the user id;
		// userName is not used.
		gameObj.tracker.set("&uid", userId);
	}

	public static void showUpdatePhone(ScoinGameSDK gameObj, ScoinSession scoinSession){
		Intent intent = new Intent(gameObj.activity, UpdatePhoneActivity.class);
		Bundle bundle = new Bundle();
		// UpdatePhoneActivity receives the whole session under this key.
		bundle.putParcelable("com.valraren.gamesdk.user", scoinSession);
		intent.putExtras(bundle);
		gameObj.activity.startActivity(intent);
	}

	@Override
	public void onDownloadComplete(String fileName) {
		// Starts installing the downloaded file, then removes the float button before the activity
		// finishes.
		AppUtils.installApk(activity, fileName);
		if (this.floatButton != null && this.windowManager != null) {
			try {
				this.windowManager.removeView(this.floatButton);
			} catch (Exception e) {

			}
			this.floatButton = null;
			this.windowManager = null;
		}
		activity.finish();
	}

	@Override
	public void onDownloadError() {
		// A download failure only shows an error dialog; the button and activity are left as they
		// are.
		DialogUtil.showMessage(activity, "Lỗi tải bản cập nhật");
	}

	public void end() {
		// Removes the float button and clears both fields; nothing happens when no button was
		// added.
		if (this.floatButton != null && this.windowManager != null) {
			try {
				this.windowManager.removeView(this.floatButton);
			} catch (Exception e) {

			}
			this.floatButton = null;
			this.windowManager = null;
		}
	}

	/**
	 * These static accessors take the instance explicitly and expose its private fields to code
	 * outside the class, such as the listener and task objects built with it.
	 */
	public static Activity getActivity(ScoinGameSDK gameObj) {
		return gameObj.activity;
	}

	public static String getClientId(ScoinGameSDK gameObj) {
		return gameObj.clientId;
	}

	public static String getClientSecret(ScoinGameSDK gameObj) {
		return gameObj.clientSecret;
	}

	public static ScoinApiClient getAuthApi(ScoinGameSDK gameObj) {
		return gameObj.authApi;
	}

	public static PrefsStore getSessionStore(ScoinGameSDK gameObj) {
		return gameObj.sessionStore;
	}

	public static ProgressDialog getProgressDialog(ScoinGameSDK gameObj) {
		return gameObj.progressDialog;
	}

	public static View getProgressView(ScoinGameSDK gameObj) {
		return gameObj.progressView;
	}

	public static void setLoginConfig(ScoinGameSDK gameObj, SdkConfig loginConfig) {
		// Setting a non-null config enables runAutoLogin and the login and payment paths of
		// makePayment.
		gameObj.loginConfig = loginConfig;
	}

	public static SdkConfig getLoginConfig(ScoinGameSDK gameObj) {
		return gameObj.loginConfig;
	}

	public static DebugLogger getDebugLogger(ScoinGameSDK gameObj) {
		return gameObj.debugLogger;
	}

	public static String getLogTag(ScoinGameSDK gameObj) {
		return gameObj.logTag;
	}

	public static void setGcm(ScoinGameSDK gameObj, GoogleCloudMessaging gcm) {
		gameObj.gcm = gcm;
	}

	public static GoogleCloudMessaging getGcm(ScoinGameSDK gameObj) {
		return gameObj.gcm;
	}

	public static void setRegistrationId(ScoinGameSDK gameObj,
			String registrationId) {
		gameObj.registrationId = registrationId;
	}

	public static String getRegistrationId(ScoinGameSDK gameObj) {
		return gameObj.registrationId;
	}

	public static String getSenderId(ScoinGameSDK gameObj) {
		return gameObj.senderId;
	}

	public static boolean isAutoLogin(ScoinGameSDK gameObj) {
		return gameObj.autoLogin;
	}

	public static Tracker getTracker(ScoinGameSDK gameObj) {
		return gameObj.tracker;
	}
	
	public static void registerGcm(ScoinGameSDK gameObj, String packagename, String versionName){
		// Without Play Services it only logs and returns. Otherwise the stored registration id is
		// reused only when the version saved with it equals the current app version. An empty
		// stored id or a version change leaves regId empty and starts GcmRegisterTask with the
		// package and version names.
		if (!AppUtils.checkPlayServices(gameObj.activity)) {
			Log.i(gameObj.logTag,
					"No valid Google Play Services APK found.");
			return;
		} else {

			gameObj.gcm = GoogleCloudMessaging.getInstance(gameObj.activity);
			Activity activity = gameObj.activity;
			gameObj.registrationId = gameObj.sessionStore.getGmcId();
			String regId ;
			if (TextUtils.isEmpty(gameObj.registrationId)) {
				Log.i(gameObj.logTag, "Registration not found.");
				regId = "";
			} else {
				int registeredVersion = AppUtils.getAppVersion(activity);
				int currentVersion = gameObj.sessionStore.getGmcAppVersion();
				// Check version
				if (registeredVersion != currentVersion) {
					Log.i(gameObj.logTag, "App version changed.");
					regId = "";
				} else {
					regId = gameObj.registrationId;
				}
			}
			if (TextUtils.isEmpty(regId))
				new GcmRegisterTask(gameObj).execute(packagename, versionName);
		}

	}
	
	public static void registerDevice(ScoinGameSDK gameObj, String packagename, String versionName, String deviceToken){
		// Sends the push token with package and version to the server; both listeners receive the
		// instance.
		gameObj.authApi.registerPushDevice(deviceToken, packagename,
				versionName, new GcmRegisterListener(gameObj),
				new GcmRegisterErrorListener(gameObj));
	}
	
	public static void storeRegistrationId(ScoinGameSDK gameObj,
			Context context, String regId) {
		// The app version is saved with the id so that registerGcm can tell when an app update
		// calls for a new registration.
		int appVersion = AppUtils.getAppVersion(context);
		Log.i(gameObj.logTag, "Saving regId on app version " + appVersion);
		gameObj.sessionStore.setGmcAppVersion(appVersion);
		gameObj.sessionStore.setGmcId(regId);
	}
}
