/*
 * Second step of a phone update: shows the target phone, collects the OTP the user received and
 * sends it to the server to activate the number. onCreate reads the update type and, for type 0,
 * the session, and onCreateView builds the views. initialize sets up the API client and progress
 * view, which onClick relies on. The activation reply goes to the OTP response and error
 * listeners, which read this fragment's package-visible dialog, logger, tag, phone, type and
 * session.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;
import com.valraren.gamesdk.widgets.ScoinTextView;

public final class UpdatePhoneOtpFragment extends BaseFragment implements View.OnClickListener {

	private ScoinEditText otpField;
	private ScoinTextView noteText;
	private ScoinTextView protectBackText;
	private ScoinButton updateButton;

	private ImageButton backButton;
	private ImageButton closeButton;

	private ScoinApiClient userService;

	private String apiKey;
	private String sbApiKey;

	private ValidatorGroup validator;
	private FieldValidator otpValidator;

	ProgressDialog progressDialog;
	private View progressView;

	final String tag = getClass().getSimpleName();
	String phone;

	/**
	 * Type 0 means a session was passed in and must be broadcast on close; other values leave the
	 * session unread.
	 */
	int updateType;
	ScoinSession session;

	private PrefsStore sessionManager;
	DebugLogger logger;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		updateType = bundle.getInt("com.valraren.gamesdk.update_type");
		if (updateType == 0) {
			session = bundle
					.getParcelable("com.valraren.gamesdk.user");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_update_phone_s2,
				container, false);

		// Views initialization
		otpField = (ScoinEditText) rootView.findViewById(R.id.edt_otp);
		noteText = (ScoinTextView) rootView.findViewById(R.id.txt_note_1);
		protectBackText = (ScoinTextView) rootView
				.findViewById(R.id.lbl_protect_back);

		// The phone argument must be present, because its length sets where the highlight span
		// ends.
		this.phone = getArguments().getString("com.valraren.gamesdk.user_phone");
		String note = context.getResources().getString(
				R.string.protect_acc_note3);
		// Example: a 20 character note and phone 0912345678 give a 30 character string with the
		// colour span over indices 20 to 30, so only the phone is highlighted.
		SpannableString result = new SpannableString(note + this.phone);
		result.setSpan(new ForegroundColorSpan(0xFF4FC1E9), note.length(),
				note.length() + this.phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		noteText.setText(result);

		updateButton = (ScoinButton) rootView.findViewById(R.id.btn_update);

		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);

		// Actions initialization
		updateButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		protectBackText.setOnClickListener(this);

		return rootView;
	}

	@Override
	protected void initialize() {
		logger = new DebugLogger(context);
		// The api keys are read from the session manager and passed to the user service
		// client, so initialize must run before any request is sent.
		sessionManager = PrefsStore.getInstance().init(context);
		apiKey = sessionManager.getApiKey();
		sbApiKey = sessionManager.getSbApiKey();

		// Initializing scoin api client
		userService = ScoinApiClient.getInstance().init(context, apiKey, sbApiKey);

		// Initializing progress dialog
		progressDialog = new ProgressDialog(context);
		// The progress layout is inflated once here and reused as the dialog's content each time
		// the dialog is shown.
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		progressView = inflater.inflate(
				R.layout.progress_dialog_with_bg,
				null);
		TextView title = (TextView) progressView
				.findViewById(R.id.progress_dialog_msg);
		title.setText(context.getString(R.string.loading));
	}

	@Override
	protected void setupValidators() {
		// Initializing View Validators
		validator = new ValidatorGroup();

		otpValidator = new FieldValidator(otpField);
		otpValidator = new FieldValidator(otpField);
		// An empty OTP fails validation and blocks the request.
		otpValidator
				.addValidator(new NotEmptyValidator(getActivity()));

		validator.addField(otpValidator);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_update) {
			if (validator.validate()) {
				// setContentView comes after show because the dialog builds its own layout when
				// first shown, which would replace a view set earlier.
				progressDialog.show();
				progressDialog.setContentView(progressView);
				// Sends the stored access token with the OTP; the listeners dismiss the dialog
				// when the reply or error arrives.
				userService.activateMobile(sessionManager.getAccessToken(),
						otpField.getText().toString(),
						new UpdatePhoneOtpResponseListener(this),
						new UpdatePhoneOtpErrorListener(this));
			}
		} else if (id == R.id.btn_back) {
			getFragmentManager().popBackStack();
		} else if (id == R.id.lbl_protect_back) {
			// The protect-back label behaves exactly like the back button.
			getFragmentManager().popBackStack();
		} else if (id == R.id.btn_close) {
			// For type 0 the received session is broadcast locally as a login success before the
			// activity finishes; other types just finish.
			if (updateType == 0) {
				Intent intent = new Intent("com.scoin.login.success");
				Bundle bundle = new Bundle();
				bundle.putParcelable("com.valraren.gamesdk.user",
						session);
				intent.putExtras(bundle);
				LocalBroadcastManager.getInstance(context)
						.sendBroadcast(intent);
			}
			getActivity().finish();
		}
	}
}
