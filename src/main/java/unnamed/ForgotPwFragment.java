/*
 * Second step of password recovery: it takes a username, a new password and an OTP, checks them
 * and asks the server to reset the password. initialize builds the API client from the stored
 * keys, along with the progress dialog and tracker. setupValidators builds the field rules and
 * records the screen view. On a valid submit the dialog is shown, and ForgotPwResponseListener or
 * ForgotPwErrorListener takes over. ForgotPwResponseListener reads this fragment's package-visible
 * inputs, sessionStore, logger, tracker and progressDialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;
import com.valraren.gamesdk.widgets.ScoinTextView;

public final class ForgotPwFragment extends BaseFragment implements View.OnClickListener {

  /**
   * Log tag read by ForgotPwResponseListener when it logs the reply.
   */
  final           String tag          = getClass().getSimpleName();

  /**
   * Filled from the same stored keys, getApiKey and getSbApiKey, as the other screens, and used
   * only to initialise the client.
   */
  private  String       clientId;
  private  String       clientSecret;
  private  View          progressView;
  private ValidatorGroup     validator;
  PrefsStore sessionStore;
  private ScoinApiClient     apiClient;
  DebugLogger               logger;
  Tracker                   tracker;
  ProgressDialog            progressDialog;

  /**
   * Package-visible because ForgotPwResponseListener copies both values into the next screen's
   * arguments after a successful reset.
   */
  ScoinEditText             usernameInput, passwordInput;
  private ScoinEditText     otpInput;
  private ScoinButton       forgotPwButton;
  private ImageButton     backButton, closeButton;
  private ScoinTextView     smsBackLabel;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView        = inflater.inflate(R.layout.fragment_forgot_pw_s2, container, false);
    usernameInput   = (ScoinEditText) rootView.findViewById(R.id.edt_username);
    passwordInput   = (ScoinEditText) rootView.findViewById(R.id.edt_password);
    otpInput        = (ScoinEditText) rootView.findViewById(R.id.edt_otp);
    forgotPwButton  = (ScoinButton) rootView.findViewById(R.id.btn_forgot_pw);
    backButton      = (ImageButton) rootView.findViewById(R.id.btn_back);
    // Hide close button
    closeButton     = (ImageButton) rootView.findViewById(R.id.btn_close);
    // Hidden and given no listener, so this screen can only be left by going back.
    closeButton.setVisibility(View.INVISIBLE);
    smsBackLabel    = (ScoinTextView) rootView.findViewById(R.id.lbl_sms_back);

    forgotPwButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    smsBackLabel.setOnClickListener(this);
    return rootView;
  }

  @Override
  protected final void initialize() {
    logger        = new DebugLogger(context);
    sessionStore  = PrefsStore.getInstance().init(context);
    clientId      = sessionStore.getApiKey();
    clientSecret  = sessionStore.getSbApiKey();
    apiClient     =  ScoinApiClient.getInstance().init(context, clientId, clientSecret);

    progressDialog  = new ProgressDialog(context);
    progressDialog.setMessage(context.getString(R.string.logging_in));
    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    progressView    = layoutInflater.inflate(R.layout.progress_dialog_with_bg, null);
    ((TextView) progressView.findViewById(R.id.progress_dialog_msg)).setText(getActivity().getString(R.string.loading));

    tracker = AnalyticsTracker.getInstance().configure(getActivity().getApplicationContext()).getTracker(TrackerType.APP_TRACKER);
  }

  @Override
  protected final void setupValidators() {
    validator               = new ValidatorGroup();
    FieldValidator usernameValidator = new FieldValidator(usernameInput);
    usernameValidator.addValidator(new NotEmptyValidator(context));

    FieldValidator passwordValidator = new FieldValidator(passwordInput);
    passwordValidator.addValidator(new NotEmptyValidator(context));
    // The regex accepts 6 to 16 characters of any kind: "abcde" fails, "abcdef" and any
    // 16-character password pass, and 17 characters fail.
    LengthValidator lengthValidator = new LengthValidator(context, R.string.validator_string_length);
    lengthValidator.setPattern("^.{6,16}$");
    passwordValidator.addValidator(lengthValidator);
    passwordValidator.addValidator(new ContextValidator(context));

    // The OTP is only checked for being non-empty here.
    FieldValidator otpValidator = new FieldValidator(otpInput);
    otpValidator.addValidator(new NotEmptyValidator(context));

    validator.addField(usernameValidator);
    validator.addField(passwordValidator);
    validator.addField(otpValidator);

    // Tracking
    tracker.setScreenName("Screen_ForgotPW");
    tracker.send(new HitBuilders.AppViewBuilder().build());
  }

  @Override
  public final void onClick(View view) {
    int            viewID    = view.getId();
    if (viewID == R.id.btn_back) {
      getFragmentManager().popBackStack();
    } else if (viewID == R.id.lbl_sms_back) {
      getFragmentManager().popBackStack();
    } else if (viewID == R.id.btn_forgot_pw) {
      if (!validator.validate()) {
        return;
      }

      progressDialog.show();
      progressDialog.setContentView(progressView);

      // Values are sent untrimmed, so leading or trailing spaces become part of the username,
      // password and OTP.
      apiClient.forgotPassword(usernameInput.getText().toString(),
          passwordInput.getText().toString(),
          otpInput.getText().toString(),
          new ForgotPwResponseListener(this),
          new ForgotPwErrorListener(this));
    }
  }

}
