/*
 * onCreate reads the update type from the arguments. For type 0 it also reads a session; for other
 * types it reads the current phone used to prefill the field. initialize builds the API client,
 * progress dialog and tracker, and setupValidators then requires a non-empty, valid phone. A valid
 * update click calls changeMobile. UpdatePhoneResponseListener or UpdatePhoneErrorListener handles
 * the reply, and both read this fragment's package fields. Close always finishes the activity, and
 * so does Back outside AuthenActivity.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

/**
 * First step of the phone update flow: takes the phone number and asks the server to send it an
 * OTP, which UpdatePhoneOtpFragment takes. Update type 0 comes after a login and carries its
 * session; other types come from the account screen with the current phone.
 */
public final class UpdateFragment extends BaseFragment implements View.OnClickListener {
  ProgressDialog progressDialog;
  DebugLogger logger;
  Tracker tracker;
  PrefsStore prefs;
  final String tag = getClass().getSimpleName();
  int updateType;
  ScoinSession session;
  String phone;
  ScoinEditText phoneInput;
  private ScoinApiClient api;
  private View progressView;
  private ValidatorGroup validators;
  private ScoinButton updateButton;
  private ImageButton backButton;
  private ImageButton closeButton;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    // getArguments must be non-null here. A missing update_type reads as 0.
    updateType = bundle.getInt("com.valraren.gamesdk.update_type");
    if (updateType == 0) {
      // session stays null for the other types and phone stays null for type 0, so later code
      // checks updateType before using either one.
      session = bundle.getParcelable("com.valraren.gamesdk.user");
    } else {
      phone = bundle.getString("com.valraren.gamesdk.user_phone");
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_update_phone, container, false);
    phoneInput = (ScoinEditText) rootView.findViewById(R.id.edt_phone);
    updateButton = (ScoinButton) rootView.findViewById(R.id.btn_update);
    backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
    closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
    // The field is prefilled only when the arguments carried a phone.
    if (phone != null) {
      phoneInput.setText(phone);
    }
    updateButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    return rootView;
  }

  @Override
  protected final void initialize() {
    logger = new DebugLogger(context);
    prefs = PrefsStore.getInstance().init(context);
    api = ScoinApiClient.getInstance().init(context, prefs.getApiKey(), prefs.getSbApiKey());
    progressDialog = new ProgressDialog(context);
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
    FieldValidator phoneValidator = new FieldValidator(phoneInput);
    phoneValidator.addValidator(new NotEmptyValidator(context));
    phoneValidator.addValidator(new PhoneValidator(context));
    validators.addField(phoneValidator);

    tracker.setScreenName("Screen_Update_Phone");
    tracker.send(new HitBuilders.AppViewBuilder().build());
  }

  @Override
  public final void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btn_update) {
      if (validators.validate()) {
        progressDialog.show();
        progressDialog.setContentView(progressView);
        // Type 0 uses the access token of the session it was given; other types use the access
        // token saved in preferences.
        String token = updateType == 0 ? session.accessToken : prefs.getAccessToken();
        // The phone is sent as typed, without trimming. UpdatePhoneResponseListener reads the same
        // field again to pass it to the OTP step.
        api.changeMobile(token, phoneInput.getText().toString(),
            new UpdatePhoneResponseListener(this), new UpdatePhoneErrorListener(this));
      }
    } else if (id == R.id.btn_back && getActivity() instanceof AuthenActivity) {
      // This branch runs only for Back inside AuthenActivity. Back in any other activity falls
      // through to the next branch and acts like Close.
      getFragmentManager().popBackStack();
    } else if (id == R.id.btn_close || id == R.id.btn_back) {
      // Back on the first screen closes it. Closing during the login flow still reports the
      // login, so the game is not left waiting.
      if (updateType == 0) {
        // The broadcast goes through LocalBroadcastManager, so only receivers registered in this
        // app's process get it. It carries the same session under the user key.
        Intent intent = new Intent("com.scoin.login.success");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.valraren.gamesdk.user", session);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
      }
      getActivity().finish();
    }
  }
}
