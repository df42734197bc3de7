/*
 * Registration screen. initialize creates the logger, preferences, API client, progress dialog and
 * analytics tracker. setupValidators uses context and that tracker, so it relies on initialize
 * having run first. A register click that passes validation shows the dialog and calls the
 * register API with RegisterResponseListener and MaintainErrorListener. The static helpers take
 * the fragment as owner so other classes can reach its package and private state: they start GCM
 * registration, open RegisterSuccessFragment, send a GCM id to the server, or store it together
 * with the app version.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

/**
 * Creates an account from a user name and a password. A first login goes on to
 * RegisterSuccessFragment, which shows both.
 */
public final class RegisterFragment extends BaseFragment implements View.OnClickListener {
  ProgressDialog progressDialog;
  DebugLogger logger;
  Tracker tracker;
  PrefsStore prefs;
  GoogleCloudMessaging gcm;
  String registrationId;
  String senderId = "YOUR_GCM_SENDER_ID";
  /**
   * The log tag is the runtime class's simple name, here RegisterFragment.
   */
  final String tag = getClass().getSimpleName();
  private ScoinApiClient api;
  private View progressView;
  private ValidatorGroup validators;
  private ScoinEditText usernameInput;
  private ScoinEditText passwordInput;
  private ScoinButton registerButton;
  private ImageButton backButton;
  private ImageButton closeButton;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_register, container, false);
    usernameInput = (ScoinEditText) rootView.findViewById(R.id.edt_username);
    passwordInput = (ScoinEditText) rootView.findViewById(R.id.edt_password);
    registerButton = (ScoinButton) rootView.findViewById(R.id.btn_register);
    backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
    closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
    registerButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    return rootView;
  }

  @Override
  protected final void initialize() {
    logger = new DebugLogger(context);
    prefs = PrefsStore.getInstance().init(context);
    // The client is built from both keys held in preferences, so prefs must be initialized on the
    // line before.
    api = ScoinApiClient.getInstance().init(context, prefs.getApiKey(), prefs.getSbApiKey());
    progressDialog = new ProgressDialog(context);
    // The view is inflated without a parent and later set as the dialog's content in place of the
    // default ProgressDialog layout.
    progressView = ((LayoutInflater) getActivity()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout
        .progress_dialog_with_bg, null);
    ((TextView) progressView.findViewById(R.id.progress_dialog_msg))
        .setText(context.getString(R.string.loading));
    tracker = AnalyticsTracker.getInstance().configure(getActivity()
        .getApplicationContext()).getTracker(TrackerType.APP_TRACKER);
  }

  @Override
  protected final void setupValidators() {
    validators = new ValidatorGroup();

    FieldValidator usernameValidator = new FieldValidator(usernameInput);
    usernameValidator.addValidator(new NotEmptyValidator(context));
    LengthValidator usernameLengthValidator = new LengthValidator(context, R.string
        .validator_user_name_string_length);
    // The username pattern allows 4 to 30 letters, digits, dots or underscores. For example,
    // "ab_c" matches, while "ab" and "a b c d" do not.
    usernameLengthValidator.setPattern("^[A-Za-z0-9._]{4,30}$");
    usernameValidator.addValidator(usernameLengthValidator);

    FieldValidator passwordValidator = new FieldValidator(passwordInput);
    passwordValidator.addValidator(new NotEmptyValidator(context));
    LengthValidator passwordLengthValidator = new LengthValidator(context, R.string
        .validator_string_length);
    // The password pattern allows any 6 to 16 characters. For example, "abc123" matches but
    // "abc12" does not.
    passwordLengthValidator.setPattern("^.{6,16}$");
    passwordValidator.addValidator(passwordLengthValidator);
    passwordValidator.addValidator(new ContextValidator(context));

    validators.addField(usernameValidator);
    validators.addField(passwordValidator);

    tracker.setScreenName("Screen_Register");
    tracker.send(new HitBuilders.AppViewBuilder().build());
  }

  @Override
  public final void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btn_register) {
      // The request is sent only when validate returns true.
      if (validators.validate()) {
        // setContentView comes after show because a ProgressDialog builds its own content the
        // first time it is shown, which would replace a view set earlier.
        progressDialog.show();
        progressDialog.setContentView(progressView);
        tracker.send(new HitBuilders.EventBuilder().setCategory("Register").build());
        // The username is trimmed but the password is sent exactly as typed, so spaces in it
        // count.
        api.register(usernameInput.getText().toString().trim(),
            passwordInput.getText().toString(), new RegisterResponseListener(this),
            new MaintainErrorListener(this));
      }
    } else if (id == R.id.btn_back) {
      // Back returns to the previous fragment, while close finishes the whole activity.
      getFragmentManager().popBackStack();
    } else if (id == R.id.btn_close) {
      getActivity().finish();
    }
  }

  // Starts GCM registration when no registration id is stored for the current app version.
  static void registerGcm(final RegisterFragment owner, final String userName,
                          final String userId) {
    // Without usable Play Services, only a log line is written and no registration starts.
    if (AppUtils.checkPlayServices(owner.context)) {
      String regId = owner.prefs.getGmcId();
      // A stored id saved under another app version is treated as missing. For example, an id
      // stored for version 3 while version 4 runs is cleared, which starts a new registration.
      if (!TextUtils.isEmpty(regId)
          && owner.prefs.getGmcAppVersion() != AppUtils.getAppVersion(owner.context)) {
        Log.i(owner.tag, "App version changed.");
        regId = "";
      }
      if (TextUtils.isEmpty(regId)) {
        // The task receives the user name and the user id, in that order.
        new GcmRegisterTask3(owner).execute(new String[]{userName, userId});
      }
    } else {
      Log.i(owner.tag, "No valid Google Play Services APK found.");
    }
  }

  // Shows the new account's name and password.
  static void handleFirstLogin(final RegisterFragment owner, final ScoinSession session) {
    // The new fragment replaces the container's content and is added to the back stack, so Back
    // returns to this form.
    Fragment fragment = new RegisterSuccessFragment();
    FragmentTransaction ft = owner.getFragmentManager().beginTransaction();
    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
    Bundle extra = new Bundle();
    extra.putParcelable("com.valraren.gamesdk.user", session);
    // The name is trimmed the same way as in the register call, so the name shown matches the one
    // that was sent.
    extra.putString("com.valraren.gamesdk.user_name",
        owner.usernameInput.getText().toString().trim());
    extra.putString("com.valraren.gamesdk.user_pw", owner.passwordInput.getText().toString());
    fragment.setArguments(extra);
    ft.replace(R.id.container, fragment);
    ft.addToBackStack(null);
    ft.commit();
  }

  static void sendRegistrationToServer(final RegisterFragment owner, final String regId,
                                       final String userName, final String userId) {
    // The server's reply, whether success or failure, goes to listeners that hold this fragment.
    owner.api.registerPushDevice(regId, userName, userId, new RegisterGcmResponseListener(owner),
        new RegisterGcmErrorListener(owner));
  }

  static void storeRegistrationId(final RegisterFragment owner, final Context context,
                                  final String regId) {
    // Saving the app version with the id lets registerGcm detect a version change on a later run.
    owner.prefs.setGmcAppVersion(AppUtils.getAppVersion(context));
    owner.prefs.setGmcId(regId);
  }
}
