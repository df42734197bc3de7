/*
 * Second step of the password reset, where the user enters a new password and the OTP and submits
 * them. initialize prepares the logger, stored keys, API client, loading dialog and analytics
 * tracker. setupValidators builds the field rules and prefills the password from the arguments,
 * and onClick validates and sends the request. Replies arrive asynchronously at
 * ResetPasswordListener or ResetPasswordErrorListener, which read the package-private
 * loadingDialog, tracker, logger and tag fields, so those must be set before any request is sent.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;
import com.valraren.gamesdk.widgets.ScoinTextView;

public final class ResetPasswordFragment extends BaseFragment implements View.OnClickListener{


    /**
     * Holds both field validators; onClick sends a request only when its validate() returns true.
     */
    private ValidatorGroup validator;

    /**
     * Package-private because ResetPasswordListener uses it as the log tag for the raw reply.
     */
    final String tag = this.getClass().getSimpleName();

    private ScoinEditText passwordField;

    private ScoinEditText otpField;

    private ScoinButton resetButton;

    private ImageButton backButton;

    private ImageButton closeButton;
    private ScoinTextView smsBackLabel;

    private ScoinApiClient api;

    private PrefsStore prefs;

    /**
     * Both keys are read from prefs in initialize and reused in onClick to obtain the API client
     * again before each request.
     */
    private String clientId;

    private String clientSecret;

    /**
     * Package-private so both response listeners can dismiss it when the request ends.
     */
    ProgressDialog loadingDialog;

    private View loadingView;

    Tracker tracker;

    DebugLogger logger;

    @Override
    public final View onCreateView( LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_update_pw_s2, container, false);
        this.passwordField = (ScoinEditText) this.rootView.findViewById(R.id.edt_password);
        this.otpField = (ScoinEditText) this.rootView.findViewById(R.id.edt_otp);
        this.resetButton = (ScoinButton) this.rootView.findViewById(R.id.btn_forgot_pw);
        this.backButton = (ImageButton) this.rootView.findViewById(R.id.btn_back);
        this.smsBackLabel = (ScoinTextView) this.rootView.findViewById(R.id.lbl_sms_back);
        this.closeButton = (ImageButton) this.rootView.findViewById(R.id.btn_close);


        this.resetButton.setOnClickListener( this );
        this.backButton.setOnClickListener( this );
        this.closeButton.setOnClickListener( this );
        this.smsBackLabel.setOnClickListener( this );
        return this.rootView;
    }

    @Override
    protected final void initialize() {


        this.logger = new DebugLogger( this.context );

        this.prefs = PrefsStore.getInstance().init( this.context );


        this.clientId = this.prefs.getApiKey();
        this.clientSecret = this.prefs.getSbApiKey();

        this.api = ScoinApiClient.getInstance().init( this.context, this.clientId, this.clientSecret );
        this.loadingDialog = new ProgressDialog( this.context);
        // The message set here is not what the user sees, because onClick replaces the dialog's
        // content with loadingView after showing it.
        this.loadingDialog.setMessage(this.context.getString( R.string.logging_in));

        // Inflated without a parent so it can later be installed as the whole content of the
        // dialog.
        this.loadingView = ((LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate( R.layout.progress_dialog_with_bg, null );

        ((TextView) this.loadingView.findViewById(R.id.progress_dialog_msg)).setText(this.getActivity().getString(R.string.loading) );
        this.tracker = AnalyticsTracker.getInstance().configure( this.getActivity().getApplicationContext() )
                .getTracker( TrackerType.APP_TRACKER);

    }

    @Override
    protected final void setupValidators() {
        // Reads passwordField and otpField, so this method needs onCreateView to have run first.
        this.validator = new ValidatorGroup();
        FieldValidator passwordValidator = new FieldValidator( this.passwordField);
        passwordValidator.addValidator( new NotEmptyValidator(this.context));
        LengthValidator lengthValidator = new LengthValidator( this.context, R.string.validator_string_length);
        // The pattern accepts 6 to 16 characters. For example, "abc12" has 5 and fails, "abc123"
        // has 6 and passes, and a 17-character password fails.
        lengthValidator.setPattern("^.{6,16}$");
        passwordValidator.addValidator(lengthValidator);
        passwordValidator.addValidator( new ContextValidator( this.context ) );
        FieldValidator otpValidator = new FieldValidator(this.otpField);
        otpValidator.addValidator( new NotEmptyValidator( this.context) );
        this.validator.addField( passwordValidator );
        this.validator.addField( otpValidator );

        // getArguments() must be non-null here. ForgotPasswordFragment2 forwards its own
        // arguments, so if it received none, this call throws NullPointerException.
        String storedPassword = this.getArguments().getString("com.valraren.gamesdk.user_pw");
        // A null or empty stored value leaves the password field as the layout defines it.
        if(!TextUtils.isEmpty( storedPassword ) ) {
            this.passwordField.setText( storedPassword );
        }

    }

    @Override
    public final void onClick( View view ){
        int id = view.getId();
        if (id == R.id.btn_back) {
            this.getFragmentManager().popBackStack();
        } else if(id == R.id.lbl_sms_back){

            this.getFragmentManager().popBackStack();
        }else if(id == R.id.btn_forgot_pw){
            if(this.validator.validate()) {
                loadingDialog.show();
                // Called after show() because ProgressDialog installs its own layout on first
                // show, which would overwrite a content view set earlier.
                loadingDialog.setContentView(loadingView);
                api = ScoinApiClient.getInstance().init( context, this.clientId, this.clientSecret );
                // Each request gets a new pair of listeners, each holding this fragment, and the
                // access token is read from prefs at click time.
                api.changePassword( this.prefs.getAccessToken(), this.passwordField.getText().toString(),
                        this.otpField.getText().toString(), new ResetPasswordListener( this ),
                        new ResetPasswordErrorListener( this ) );
            }
        }else if(id == R.id.btn_close){
            // Close finishes the whole activity, ending the flow, while back and the SMS label
            // only pop back to the previous step.
            getActivity().finish();
        }
    }
}
