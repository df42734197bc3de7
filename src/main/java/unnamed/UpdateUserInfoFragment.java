/*
 * Screen where the user sets a username and password for the account. onCreateView binds the
 * fields and buttons. initialize builds the logger, the stored session, the API client and the
 * progress view. setupValidators attaches the input rules. Tapping update validates both fields,
 * shows the progress view and sends updateProfile, and the reply reaches UpdateResponseListener or
 * UpdateErrorListener. Those listeners read this fragment's package-visible logger, tag,
 * sessionManager and progressDialog directly. Tapping close finishes the activity.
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

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

public final class UpdateUserInfoFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Package-visible fields here are read directly by the response and error listeners.
	 */
	final String tag = this.getClass().getSimpleName();
	DebugLogger logger;
	private ValidatorGroup validatorGroup;
	PrefsStore sessionManager;
	private ScoinApiClient accountService;
	private ScoinEditText usernameField, passwordField;
	private FieldValidator usernameValidator, passwordValidator;
	private ScoinButton updateButton;
	private ImageButton backButton, closeButton;

	private String apiKey, sbApiKey;

	ProgressDialog progressDialog;
	private View progressView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_quick_login_user_info, container, false);
		this.usernameField = (ScoinEditText) rootView.findViewById(R.id.edt_username);
		this.passwordField = (ScoinEditText) rootView.findViewById(R.id.edt_password);
		this.updateButton = (ScoinButton) rootView.findViewById(R.id.btn_update);
		this.backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		// INVISIBLE keeps the button's layout space; it also gets no click listener.
		this.backButton.setVisibility(View.INVISIBLE);
		this.closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		
		this.updateButton.setOnClickListener(this);
		this.closeButton.setOnClickListener(this);
		return this.rootView;
	}

	@Override
	protected void initialize() {
		this.logger = new DebugLogger(this.context);
		this.sessionManager = PrefsStore.getInstance().init(this.context);
		this.apiKey = this.sessionManager.getApiKey();
		this.sbApiKey = this.sessionManager.getSbApiKey();
		this.accountService = ScoinApiClient.getInstance().init(this.context, this.apiKey, 
				this.sbApiKey);
		this.progressDialog = new ProgressDialog(this.context);
		LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once and reused as the dialog content on every show.
		this.progressView = inflater.inflate(R.layout.progress_dialog_with_bg, null);
		TextView progressDialogMsg = (TextView) this.progressView.findViewById(R.id.progress_dialog_msg);
		progressDialogMsg.setText(this.context.getString(R.string.loading));
	}

	@Override
	protected void setupValidators() {
		this.validatorGroup = new ValidatorGroup();
		this.usernameValidator = new FieldValidator(this.usernameField);
		this.usernameValidator.addValidator(new NotEmptyValidator(this.context));
		this.passwordValidator = new FieldValidator(this.passwordField);
		this.passwordValidator.addValidator(new NotEmptyValidator(this.context));
		LengthValidator lengthValidator = new LengthValidator(this.context, R.string.validator_string_length);
		// Password must be 6 to 16 characters other than line breaks: "abc12" (5) fails, "abcdef"
		// (6) passes.
		lengthValidator.setPattern("^.{6,16}$");
		this.passwordValidator.addValidator(lengthValidator);
		ContextValidator contextValidator = new ContextValidator(this.context);
		this.passwordValidator.addValidator(contextValidator);
		// Password is added before username; any effect of that order on checking or messages
		// depends on ValidatorGroup.
		this.validatorGroup.addField(this.passwordValidator);
		this.validatorGroup.addField(this.usernameValidator);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_update) {
			// When validation fails nothing is sent and no dialog appears.
			if (this.validatorGroup.validate()) {
				this.progressDialog.show();
				// Set after show because showing a ProgressDialog installs its own layout, which
				// would replace a view set earlier.
				this.progressDialog.setContentView(this.progressView);
				// Sends the stored user id, the typed username and password, and an empty fourth
				// argument.
				this.accountService.updateProfile(this.sessionManager.getUserId(), 
						this.usernameField.getText().toString(), 
						this.passwordField.getText().toString(), 
						"", 
						new UpdateResponseListener(this), 
						new UpdateErrorListener(this));
			}
		} else if (viewId == R.id.btn_close) {
			this.getActivity().finish();
		}
	}
}
