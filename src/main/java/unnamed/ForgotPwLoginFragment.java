/*
 * Login screen that follows password recovery: it fills the username and password fields from its
 * arguments, checks them, and sends a login request whose outcome is handled by
 * ForgotPwLoginListener or LoginErrorListener2. Those listeners read the package-private api,
 * prefs, progressDialog, progressView, tracker, logger and tag fields directly, so initialize must
 * have set them before the finish button is pressed. The static helpers let the listeners open
 * UpdateFragment and build the user-info callbacks. setupValidators wraps the input fields, so
 * onCreateView must have run first.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

public final class ForgotPwLoginFragment extends BaseFragment implements View.OnClickListener {

	private ScoinButton loginButton;
	private ImageButton backButton;
	private ImageButton closeButton;
	private ScoinEditText usernameInput;
	private ScoinEditText passwordInput;
	private ValidatorGroup validators;
	/**
	 * Package-private so the response listeners can reuse this client for the follow-up user-info
	 * call.
	 */
	ScoinApiClient api;

	private String clientId;
	private String clientSecret;
	ProgressDialog progressDialog;
	View progressView;
	PrefsStore prefs;
	Tracker tracker;
	DebugLogger logger;
	final String tag = getClass().getSimpleName();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_forgot_pw_s3, container, false);
		loginButton = (ScoinButton) rootView.findViewById(R.id.btn_forgot_pw_finish);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		// Only back is wired up on this screen; onClick has no branch for the close button.
		closeButton.setVisibility(View.INVISIBLE);
		this.usernameInput = (ScoinEditText) rootView.findViewById(R.id.edt_username);
		this.passwordInput = (ScoinEditText) rootView.findViewById(R.id.edt_password);

		// getArguments() must be non-null here; both keys are read from the bundle the caller set.
		String password = getArguments().getString("com.valraren.gamesdk.user_pw");
		String userName = getArguments().getString("com.valraren.gamesdk.user_name");
		if (!"".equals(password)) {
			this.passwordInput.setText(password);
		}
		// The username is filled only when present and non-empty, while the password is skipped
		// only when it equals the empty string.
		if ((userName != null) && !"".equals(userName)) {
			this.usernameInput.setText(userName);
		}
		loginButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	protected final void initialize() {
		logger = new DebugLogger(context);
		prefs = PrefsStore.getInstance().init(context);
		this.clientId = prefs.getApiKey();
		this.clientSecret = prefs.getSbApiKey();
		this.api = ScoinApiClient.getInstance().init(context, this.clientId, this.clientSecret);

		// The dialog and its custom view are built once and reused for every request, including
		// the user-info call made by ForgotPwLoginListener.
		progressDialog = new ProgressDialog(context);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		progressView = inflater.inflate(R.layout.progress_dialog_with_bg, null);
		TextView progressMsg = (TextView) this.progressView.findViewById(R.id.progress_dialog_msg);
		progressMsg.setText(context.getString(R.string.logging_in));
		
		AnalyticsTracker ga = AnalyticsTracker.getInstance().configure(getActivity().getApplicationContext());
		tracker = ga.getTracker(TrackerType.APP_TRACKER);
	}

	@Override
	protected final void setupValidators() {
		this.validators = new ValidatorGroup();
		FieldValidator usernameValidator = new FieldValidator(this.usernameInput);
		usernameValidator.addValidator(new NotEmptyValidator(context));
		FieldValidator passwordValidator = new FieldValidator(this.passwordInput);
		passwordValidator.addValidator(new NotEmptyValidator(context));
		LengthValidator lengthValidator = new LengthValidator(context, R.string.validator_string_length);
		// Passwords must be 6 to 16 characters inclusive: "abcde" fails, "abcdef" passes; the
		// username only needs to be non-empty.
		lengthValidator.setPattern("^.{6,16}$");
		passwordValidator.addValidator(lengthValidator);
		this.validators.addField(usernameValidator);
		this.validators.addField(passwordValidator);
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();// button back, finish
		if (id == R.id.btn_back) {
			getFragmentManager().popBackStack();
		} else if (id == R.id.btn_forgot_pw_finish) {
			// No request is sent unless every registered field passes.
			if (this.validators.validate()) {
				progressDialog.show();
				// The custom view is set after show() because ProgressDialog builds its default
				// layout when first shown and would replace a view set earlier.
				progressDialog.setContentView(progressView);

				tracker.send(new HitBuilders.EventBuilder().setCategory("ForgotPW_Login").build());
				// Both callbacks dismiss progressDialog; the success listener may show it again
				// for a user-info request.
				this.api.login(usernameInput.getText().toString(), passwordInput.getText().toString(), new ForgotPwLoginListener(this), new LoginErrorListener2(this));
			}
		}
	}

	// opens the update screen for a user without a mobile number
	static void showUpdateFragment(ForgotPwLoginFragment fragment, ScoinSession session) {
		// The session travels as a parcelable with update type 0, and the transaction goes on the
		// back stack so back returns to this screen.
		Fragment updateFragment = new UpdateFragment();
		FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
		Bundle bdl = new Bundle();
		bdl.putInt("com.valraren.gamesdk.update_type", 0);
		bdl.putParcelable("com.valraren.gamesdk.user", session);
		updateFragment.setArguments(bdl);
		ft.replace(R.id.container, updateFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Both factories capture the session so either user-info outcome can still complete the login
	 * with it.
	 */
	static Response.Listener createUserInfoListener(ForgotPwLoginFragment fragment, ScoinSession session) {
		return new UserInfoSuccessListener(fragment, session);
	}

	static Response.ErrorListener createUserInfoErrorListener(ForgotPwLoginFragment fragment, ScoinSession session) {
		return new UserInfoErrorListener(fragment, session);
	}

}
