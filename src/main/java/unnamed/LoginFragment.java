/*
 * Runs the login screen. initialize reads the API keys, the allowed login methods and the Facebook
 * app id, and onCreateView then shows only the buttons for those methods and restores or opens a
 * Facebook session. onClick validates input and calls the login API, or swaps in the register,
 * forgot-password or channel fragment. The listener objects come from the create* factories. The
 * static helpers take the fragment as owner, so the separate listener classes can reach its
 * dialog, tracker, prefs and API client. The GCM helpers keep a push registration id in
 * preferences, tied to the app version.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

import java.util.ArrayList;
import java.util.Arrays;

public final class LoginFragment extends BaseFragment implements View.OnClickListener,
    View.OnTouchListener {
  /**
   * Shared with the listener classes, which dismiss it when their request ends; it shows
   * progressView rather than its own layout.
   */
  ProgressDialog progressDialog;
  DebugLogger logger;
  AccountManager accountManager;
  Tracker tracker;
  /**
   * Filled by registerGcm from preferences; empty means no push registration has been stored.
   */
  String gcmRegId;
  String googleToken;
  GoogleCloudMessaging gcm;
  ScoinApiClient loginApi;
  PrefsStore prefs;
  String projectNumber = "YOUR_GCM_SENDER_ID";
  View progressView;
  /**
   * Log tag used by this fragment and by the static helpers and listeners that receive it as
   * owner.
   */
  final String tag = getClass().getSimpleName();
  private String clientId;
  private String clientSecret;
  private ValidatorGroup validators;
  /**
   * Login method names from the fragment arguments; onCreateView shows a button only when its
   * name, such as LOGIN_FAST or LOGIN_FB, is in this list.
   */
  private ArrayList loginMethods;
  private ScoinEditText usernameField;
  private ScoinEditText passwordField;
  private ScoinButton loginButton;
  private ScoinButton quickLoginButton;
  private ImageButton backButton;
  private ImageButton closeButton;
  private TextView forgotPassText;
  private TextView registerText;
  private ImageButton googleButton;
  private ImageButton facebookButton;
  private ImageButton vtcIdButton;
  private String fbAppId;
  /**
   * Cleared only when LOGIN_FB is absent; with a non-empty fbAppId it gates every Facebook session
   * call in the lifecycle methods.
   */
  private boolean facebookEnabled = true;
  /**
   * The same instance is passed to restore, open, addCallback and removeCallback, so the removal
   * in onStop matches the add in onStart.
   */
  Session.StatusCallback fbStatusCallback = new FacebookSessionCallback(this);

  /**
   * Needs loginMethods from initialize, which must have run first. Absent methods are INVISIBLE,
   * not GONE, so they keep their space; with [LOGIN_FAST, LOGIN_FB] only the quick and Facebook
   * buttons show.
   */
  @Override
  public final View onCreateView(final LayoutInflater inflater, ViewGroup containerView,
                                 Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_login, containerView, false);
    usernameField = (ScoinEditText) rootView.findViewById(R.id.edt_username);
    passwordField = (ScoinEditText) rootView.findViewById(R.id.edt_password);
    loginButton = (ScoinButton) rootView.findViewById(R.id.btn_login);
    backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
    closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
    quickLoginButton = (ScoinButton) rootView.findViewById(R.id.btn_quick_login);
    googleButton = (ImageButton) rootView.findViewById(R.id.btn_gg);
    facebookButton = (ImageButton) rootView.findViewById(R.id.btn_fb);
    vtcIdButton = (ImageButton) rootView.findViewById(R.id.btn_vtcid);
    forgotPassText = (TextView) rootView.findViewById(R.id.txt_forgot_pass);
    registerText = (TextView) rootView.findViewById(R.id.txt_register);
    backButton.setVisibility(View.INVISIBLE);
    if (loginMethods.contains("LOGIN_FAST")) {
      quickLoginButton.setVisibility(View.VISIBLE);
      quickLoginButton.setOnClickListener(this);
    } else {
      quickLoginButton.setVisibility(View.INVISIBLE);
    }

    if (loginMethods.contains("LOGIN_GG")) {
      googleButton.setVisibility(View.VISIBLE);
      googleButton.setOnClickListener(this);
      // The touch listener only tints the button while pressed; it returns false, so the click
      // listener still fires.
      googleButton.setOnTouchListener(this);
    } else {
      googleButton.setVisibility(View.INVISIBLE);
    }

    if (loginMethods.contains("LOGIN_FB")) {
      facebookButton.setVisibility(View.VISIBLE);
      facebookButton.setOnClickListener(this);
      facebookButton.setOnTouchListener(this);

      // With no app id the button stays visible, but onClick has no branch for its id, so a tap
      // does nothing.
      if (!TextUtils.isEmpty(fbAppId)) {
        // start Facebook Login
        Session session = Session.getActiveSession();
        // Only when no session is active: restore one from saved state if any, else create one,
        // and make it active; a session holding a cached token (CREATED_TOKEN_LOADED) is opened at
        // once.
        if (session == null) {
          if (savedInstanceState != null) {
            session = Session.restoreSession(getActivity(), null, fbStatusCallback, savedInstanceState);
          }
          if (session == null) {
            session = new Session(context);
          }
          Session.setActiveSession(session);
          if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
            session.openForRead(new Session.OpenRequest(this).setCallback(fbStatusCallback));
          }
        }
        // Replaces the click listener set above with a cancel or retry listener, depending on
        // whether the active session is open.
        setupFacebookLogin();
      }
    } else {
      // Turns off the Facebook calls in onSaveInstanceState, onActivityResult, onStart and onStop.
      facebookEnabled = false;
      facebookButton.setVisibility(View.INVISIBLE);
    }

    if (loginMethods.contains("LOGIN_VTCID")) {
      vtcIdButton.setVisibility(View.VISIBLE);
      vtcIdButton.setOnClickListener(this);
      vtcIdButton.setOnTouchListener(this);
    } else {
      vtcIdButton.setVisibility(View.INVISIBLE);
    }

    loginButton.setOnClickListener(this);
    forgotPassText.setOnClickListener(this);
    registerText.setOnClickListener(this);
    closeButton.setOnClickListener(this);

    return rootView;
  }

  /**
   * Order matters: prefs must be ready before the API client, since the client id and secret come
   * from it. The arguments must carry the method-list key for onCreateView to work.
   */
  @Override
  protected final void initialize() {
    logger = new DebugLogger(context);
    prefs = PrefsStore.getInstance().init(context);
    clientId = prefs.getApiKey();
    clientSecret = prefs.getSbApiKey();
    loginApi = ScoinApiClient.getInstance().init(context, clientId, clientSecret);
    progressDialog = new ProgressDialog(context);
    // Inflated with no parent so it can become the progress dialog's whole content view; its
    // message is set once here.
    progressView = ((LayoutInflater) getActivity()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout
        .progress_dialog_with_bg, null);
    ((TextView) progressView.findViewById(R.id.progress_dialog_msg))
        .setText(context.getString(R.string.logging_in));
    loginMethods = getArguments().getStringArrayList("com.valraren.gamesdk.login.methods");
    tracker = AnalyticsTracker.getInstance().configure(getActivity()
        .getApplicationContext()).getTracker(TrackerType.APP_TRACKER);
    accountManager = AccountManager.get(context);
    fbAppId = AppUtils.getFacebookAppId(context);
  }

  /**
   * Reads usernameField and passwordField, so it must run after onCreateView has found them. Also
   * reports the login screen view to analytics.
   */
  @Override
  protected final void setupValidators() {

    validators = new ValidatorGroup();

    final FieldValidator usernameValidator = new FieldValidator(usernameField);
    usernameValidator.addValidator(new NotEmptyValidator(context));

    final LengthValidator usernameLengthValidator = new LengthValidator(context, R.string
        .validator_user_name_string_length);
    // Username: 4 to 30 letters, digits, dots or underscores; john.doe_1 passes, while abc (too
    // short) and john doe (space) fail.
    usernameLengthValidator.setPattern("^[A-Za-z0-9._]{4,30}$");
    usernameValidator.addValidator(usernameLengthValidator);

    final FieldValidator passwordValidator = new FieldValidator(passwordField);
    passwordValidator.addValidator(new NotEmptyValidator(context));
    final LengthValidator passwordLengthValidator = new LengthValidator(context, R.string
        .validator_string_length);
    // Password: any 6 to 16 characters, so 12345 fails and 123456 passes.
    passwordLengthValidator.setPattern("^.{6,16}$");
    passwordValidator.addValidator(passwordLengthValidator);

    validators.addField(usernameValidator);
    validators.addField(passwordValidator);

    tracker.setScreenName("SCREEN_LOGIN");
    tracker.send(new HitBuilders.AppViewBuilder().build());

  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    if (facebookEnabled && !TextUtils.isEmpty(fbAppId)) {
      Session session = Session.getActiveSession();
      Session.saveSession(session, outState);
    }
  }

  /**
   * Forwards the result so a Facebook login started with this fragment as the OpenRequest owner
   * can complete its session.
   */
  @Override
  public final void onActivityResult(final int requestCode, final int resultCode,
                                     final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (facebookEnabled && !TextUtils.isEmpty(fbAppId)) {
      Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    if (facebookEnabled && !TextUtils.isEmpty(fbAppId)) {
      Session.getActiveSession().addCallback(fbStatusCallback);
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    if (facebookEnabled && !TextUtils.isEmpty(fbAppId)) {
      Session.getActiveSession().removeCallback(fbStatusCallback);
    }
  }

  @Override
  public final void onClick(View v) {
    int buttonId = v.getId();
    if (buttonId == R.id.btn_login) {
      if (validators.validate()) {
        progressDialog.show();
        // The content view is set after show because the progress dialog builds its default layout
        // when first shown, which would replace a view set earlier.
        progressDialog.setContentView(progressView);
        tracker.send(new HitBuilders.EventBuilder().setCategory("Login_Normal").build());
        // The username is trimmed but the password is sent as typed, so its spaces count.
        loginApi.login(usernameField.getText().toString().trim(), passwordField.getText()
            .toString(), createLoginListener(), createErrorListener());
      }
    } else if (buttonId == R.id.btn_quick_login) {
      progressDialog.show();
      progressDialog.setContentView(progressView);
      // Quick login sends no credentials and uses the same response and error listeners as the
      // normal login.
      loginApi.fastLogin(createLoginListener(), createErrorListener());
      tracker.send(new HitBuilders.EventBuilder().setCategory("Login_Quick").build());
    } else if (buttonId == R.id.btn_gg) {
      tracker.send(new HitBuilders.EventBuilder().setCategory("Login_Google").build());
      Account[] accounts = AppUtils.getAccounts(accountManager);
      String[] accountNames = AppUtils.getAccountNames(accounts);
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(context.getString(R.string.title_gg_dialog));
      // The listener gets the same accounts array the names were built from, so the picked index
      // maps back to its Account.
      builder.setItems(accountNames, new AccountPickListener(this, accounts));

      builder.show();
    } else if (buttonId == R.id.txt_register) {
      Fragment fragment = new RegisterFragment();
      FragmentManager fragmentManager = getFragmentManager();
      FragmentTransaction ft = fragmentManager.beginTransaction();
      ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
      // Replacing the container and adding to the back stack lets the back key return to this
      // login screen; the forgot-password and channel branches do the same.
      ft.replace(R.id.container, fragment);
      ft.addToBackStack(null);
      ft.commit();

    } else if (buttonId == R.id.txt_forgot_pass) {
      Fragment fragment = new ForgotPasswordFragment();
      FragmentManager fragmentManager = getFragmentManager();
      FragmentTransaction ft = fragmentManager.beginTransaction();
      ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
      ft.replace(R.id.container, fragment);
      ft.addToBackStack(null);
      ft.commit();
    } else if (buttonId == R.id.btn_close) {
      getActivity().finish();
    } else if (buttonId == R.id.btn_vtcid) {
      Fragment fragment = new LoginChannelFragment();
      FragmentManager fragmentManager = getFragmentManager();
      FragmentTransaction ft = fragmentManager.beginTransaction();
      ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
      ft.replace(R.id.container, fragment);
      ft.addToBackStack(null);
      ft.commit();
    }
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    ImageButton view = (ImageButton) v;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        view.getBackground().setColorFilter(context.getResources().getColor(R.color.black_trans),
            PorterDuff.Mode.SRC_ATOP);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        view.getBackground().clearColorFilter();
        break;
      default:
        break;
    }
    return false;
  }

  final Response.Listener createLoginListener() {
    return new LoginResponseListener(this);
  }

  // Opens the screen that asks the user to update the phone number.
  static void showUpdateFragment(final LoginFragment owner, final ScoinSession session) {
    Fragment fragment = new UpdateFragment();
    FragmentManager fragmentManager = owner.getFragmentManager();
    FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
    Bundle extra = new Bundle();
    extra.putInt("com.valraren.gamesdk.update_type", 0);
    // The logged-in session travels to UpdateFragment as the user extra.
    extra.putParcelable("com.valraren.gamesdk.user", session);
    fragment.setArguments(extra);
    ft.replace(R.id.container, fragment);
    ft.addToBackStack(null);
    ft.commit();
  }

  final Response.ErrorListener createErrorListener() {
    return new LoginErrorListener(this);
  }

  final void setupFacebookLogin() {
    Session session = Session.getActiveSession();
    if (session != null) {
      if (session.isOpened()) {
        facebookButton.setOnClickListener(new CancelClickListener(this));
      } else {
        facebookButton.setOnClickListener(new RetryClickListener(this));
      }
    }
  }

  static void openFacebookSession(final LoginFragment owner) {
    Session session = Session.getActiveSession();
    // A session that is neither open nor closed, such as a new one, is opened for read with
    // public_profile and email; otherwise openActiveSession runs with login UI allowed.
    if (!session.isOpened() && !session.isClosed()) {
      session.openForRead(new Session.OpenRequest(owner)
          .setPermissions(Arrays.asList(new String[]{"public_profile", "email"}))
          .setCallback(owner.fbStatusCallback));
    } else {
      Session.openActiveSession(owner.getActivity(), owner, true, owner.fbStatusCallback);
    }
  }

  static void closeFacebookSession(final LoginFragment owner) {
    Session session = Session.getActiveSession();
    // Clears the cached token as well as closing, so a later open does not reuse it.
    if (!session.isClosed()) {
      session.closeAndClearTokenInformation();
    }
  }

  static void requestFacebookUser(final LoginFragment owner, final Session session) {
    // Runs asynchronously; FacebookUserCallback gets the owner and session so it can reach both
    // when the reply arrives.
    Request.newMeRequest(session, new FacebookUserCallback(owner, session)).executeAsync();
  }

  /**
   * These factories give each listener the fragment as owner, letting listener classes create one
   * another, as PhoneCheckSuccessListener does.
   */
  static Response.Listener createFacebookLoginListener(final LoginFragment owner) {
    return new ScoinLoginResponseListener(owner);
  }

  static Response.ErrorListener createFacebookErrorListener(final LoginFragment owner) {
    return new FacebookLoginErrorListener(owner);
  }

  static Response.Listener createGoogleLoginListener(final LoginFragment owner) {
    return new GoogleLoginResponseListener(owner);
  }

  static Response.ErrorListener createGoogleErrorListener(final LoginFragment owner) {
    return new LoginGoogleErrorListener(owner);
  }

  static Response.Listener createPhoneCheckListener(final LoginFragment owner,
                                                    final ScoinSession session) {
    return new PhoneCheckSuccessListener(owner, session);
  }

  static Response.ErrorListener createPhoneCheckErrorListener(final LoginFragment owner,
                                                              final ScoinSession session) {
    return new PhoneCheckErrorListener(owner, session);
  }

  // Starts GCM registration when no registration id is stored for the current app version.
  static void registerGcm(final LoginFragment owner, final String userName, final String token) {
    // Without Play Services only a log line is written and no registration is attempted.
    if (AppUtils.checkPlayServices(owner.context)) {
      owner.gcm = GoogleCloudMessaging.getInstance(owner.context);
      Context context = owner.context;
      owner.gcmRegId = owner.prefs.getGmcId();
      String regId;
      // A stored id counts only if saved under the current app version; an id stored at version 3
      // is ignored at version 4, so a new registration starts.
      if (TextUtils.isEmpty(owner.gcmRegId)) {
        Log.i(owner.tag, "Registration not found.");
        regId = "";
      } else {
        int appVersion = AppUtils.getAppVersion(context);
        if (owner.prefs.getGmcAppVersion() != appVersion) {
          Log.i(owner.tag, "App version changed.");
          regId = "";
        } else {
          regId = owner.gcmRegId;
        }
      }
      // When a current id exists nothing is started or sent.
      if (TextUtils.isEmpty(regId)) {
        new GcmRegisterTask2(owner).execute(new String[]{userName, token});
      }
    } else {
      Log.i(owner.tag, "No valid Google Play Services APK found.");
    }
  }

  static void sendRegistrationId(final LoginFragment owner, final String userName,
                                 final String token, final String regId) {
    owner.loginApi.registerPushDevice(regId, userName, token, new GcmRegisterListener2(owner),
        new GcmRegisterErrorListener2(owner));
  }

  static void storeRegistrationId(final LoginFragment owner, final Context context,
                                  final String regId) {
    int appVersion = AppUtils.getAppVersion(context);
    Log.i(owner.tag, "Saving regId on app version " + appVersion);
    // Saving the version with the id is what lets registerGcm detect an app update later.
    owner.prefs.setGmcAppVersion(appVersion);
    owner.prefs.setGmcId(regId);
  }
}
