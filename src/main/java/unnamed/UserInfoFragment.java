/*
 * Account screen showing the user's email, phone and username with actions to change each, plus an
 * avatar that can be replaced from the camera or gallery. initialize creates the logger, prefs
 * store, API client, progress view and analytics tracker. setupValidators then builds the field
 * rules and starts the user info and avatar requests, so it needs initialize to have run first.
 * Server replies are handled by listener classes in this package that read and fill this
 * fragment's package-visible fields, and each update button validates only its own field before
 * calling the server or opening the next screen.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.UpdatePassActivity;
import com.valraren.gamesdk.UpdateUserInfoActivity;
import com.valraren.gamesdk.widgets.CircularImageView;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UserInfoFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Request code for the avatar chooser; camera and gallery picks both come back under it.
	 */
	private static int REQUEST_IMAGE_CAPTURE = 101;
	private static int REQUEST_GALLERY = 102;

	/**
	 * The package-visible fields here are filled or used by the response listeners.
	 */
	ScoinEditText emailField;
	ScoinEditText phoneField;
	private ScoinEditText passwordField;
	ScoinTextView usernameText;

	private ScoinButton updateEmailButton;
	private ScoinButton updatePhoneButton;
	private ScoinButton updatePasswordButton;

	private ImageButton closeButton;
	private ImageButton backButton;

	CircularImageView avatarView;
	/**
	 * Where a camera app is asked to save the photo; kept as a field because the camera result may
	 * carry no data.
	 */
	private Uri avatarUri;

	private ScoinApiClient userService;

	private String sbApiKey;
	private String apiKey;

	ProgressDialog progressDialog;
	private View progressView;

	PrefsStore sessionManager;
	DebugLogger logger;
	Tracker tracker;

	private ValidatorGroup formValidator;
	private FieldValidator emailFieldValidator;
	private FieldValidator phoneFieldValidator;
	private FieldValidator passwordFieldValidator;
	private LengthValidator lengthRuleValidator;

	private ContextValidator passwordRuleValidator;
	private LengthValidator phoneRuleValidator;

	final String TAG = getClass().getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_user_info, container,
				false);

		// Views initialization
		emailField = (ScoinEditText) rootView.findViewById(R.id.edt_email);
		phoneField = (ScoinEditText) rootView.findViewById(R.id.edt_phone);
		passwordField = (ScoinEditText) rootView
				.findViewById(R.id.edt_password);
		updateEmailButton = (ScoinButton) rootView
				.findViewById(R.id.btn_update_email);
		updatePhoneButton = (ScoinButton) rootView
				.findViewById(R.id.btn_update_phone);
		updatePasswordButton = (ScoinButton) rootView
				.findViewById(R.id.btn_update_pass);

		// These views live in the hosting activity's layout, not this fragment's, so they are
		// looked up there.
		backButton = (ImageButton) getActivity().findViewById(R.id.btn_back);
		closeButton = (ImageButton) getActivity().findViewById(R.id.btn_close);
		backButton.setVisibility(View.INVISIBLE);

		usernameText = (ScoinTextView) getActivity().findViewById(
				R.id.txt_username);
		avatarView = (CircularImageView) getActivity().findViewById(
				R.id.avatar);

		// Actions initialization
		updateEmailButton.setOnClickListener(this);
		updatePhoneButton.setOnClickListener(this);
		updatePasswordButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);

		return rootView;
	}

	@Override
	protected void initialize() {
		logger = new DebugLogger(context);
		sessionManager = PrefsStore.getInstance().init(context);

		apiKey = sessionManager.getApiKey();
		sbApiKey = sessionManager.getSbApiKey();

		// Initializing scoin api client
		userService = ScoinApiClient.getInstance().init(context, apiKey, sbApiKey);

		// Initializing progress dialog
		progressDialog = new ProgressDialog(context);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		progressView = inflater.inflate(
				R.layout.progress_dialog_with_bg,
				null);
		TextView title = (TextView) progressView
				.findViewById(R.id.progress_dialog_msg);
		title.setText(context.getString(R.string.loading));

		// Analytics
		tracker = AnalyticsTracker.getInstance()
				.configure(getActivity().getApplicationContext())
				.getTracker(TrackerType.APP_TRACKER);

		tracker.setScreenName("Screen_UserInfo");
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Fields are not added to the group here; onClick adds the one being validated.
	 */
	@Override
	protected void setupValidators() {
		formValidator = new ValidatorGroup();

		emailFieldValidator = new FieldValidator(
				emailField);
		emailFieldValidator.addValidator(new NotEmptyValidator(context));
		emailFieldValidator.addValidator(new EmailValidator(context,
				R.string.validator_email));

		phoneFieldValidator = new FieldValidator(
				phoneField);
		phoneFieldValidator.addValidator(new NotEmptyValidator(context));

		passwordFieldValidator = new FieldValidator(
				passwordField);
		passwordFieldValidator.addValidator(new NotEmptyValidator(context));

		lengthRuleValidator = new LengthValidator(context,
				R.string.validator_string_length);
		// Passwords must be 6 to 16 characters of any kind, for example abc12 fails and abc123
		// passes.
		lengthRuleValidator.setPattern("^.{6,16}$");
		passwordFieldValidator.addValidator(lengthRuleValidator);

		passwordRuleValidator = new ContextValidator(context);
		passwordFieldValidator.addValidator(passwordRuleValidator);

		phoneRuleValidator = new LengthValidator(context, R.string.validator_phone);
		// Phones need a leading 0 and then 9 or 10 digits: 0912345678 passes, while 912345678 and
		// 09123456789012 fail.
		phoneRuleValidator.setPattern("^[0]\\d{9,10}$");
		phoneFieldValidator.addValidator(phoneRuleValidator);

		// Get users info
		progressDialog.show();
		progressDialog.setContentView(progressView);
		// The dialog shown above is dismissed by whichever user info listener answers.
		userService.getUserInfo(sessionManager.getAccessToken(), new UserInfoResponseListener(this),
				new UserInfoErrorListener2(this));
		// The avatar URL is derived from the stored user id and saved back to the prefs store
		// before loading.
		String avatarUrl = ScoinApiClient.getAvatarUrl(sessionManager.getUserId());
		sessionManager.setAvatar(avatarUrl);
		// Zero max width and height let Volley decode the image without downscaling.
		ImageRequest imageRequest = new ImageRequest(avatarUrl,
				new AvatarImageResponseListener(this),
				0,
				0, null, new AvatarImageErrorListener(this) );
		RequestQueueHolder.getRequestQueue().add(imageRequest);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		// Clears old errors only on fields currently in the group, which is empty until the first
		// update button is pressed.
		for (FieldValidator validator : formValidator.fields) {
			validator.getTextView().setError(null);
		}

		if (id == R.id.btn_update_email) {
			// Swaps the group so only the email field is checked; the phone and password branches
			// do the same for their own field.
			formValidator.removeField(passwordFieldValidator);
			formValidator.removeField(phoneFieldValidator);
			formValidator.addField(emailFieldValidator);
			if (formValidator.validate()) {
				progressDialog.show();
				progressDialog.setContentView(progressView);
				userService.changeEmail(sessionManager.getAccessToken(), emailField
						.getText().toString(), new UpdateEmailResponseListener(
						this), new UserInfoAnalyticsErrorListener(this));
			}
		} else if (id == R.id.btn_update_phone) {
			formValidator.removeField(passwordFieldValidator);
			formValidator.removeField(emailFieldValidator);
			formValidator.addField(phoneFieldValidator);
			if (formValidator.validate()) {
				// The entered phone is handed to the next activity rather than sent to the server
				// from here.
				Intent intent = new Intent(context,
						UpdateUserInfoActivity.class);
				Bundle bundle = new Bundle();
				// AccountTypes.UPDATE_TYPE_USER_INFO is passed as the update type, which the OTP and
				// success screens compare against 0.
				bundle.putInt("com.valraren.gamesdk.update_type",
						AccountTypes.UPDATE_TYPE_USER_INFO);
				bundle.putString("com.valraren.gamesdk.user_phone",
						phoneField.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else if (id == R.id.btn_update_pass) {
			formValidator.removeField(emailFieldValidator);
			formValidator.removeField(phoneFieldValidator);
			formValidator.addField(passwordFieldValidator);
			if (formValidator.validate()) {
				Intent intent = new Intent(context, UpdatePassActivity.class);
				Bundle bundle = new Bundle();
				// The entered password is passed to the password activity in the intent extras.
				bundle.putString("com.valraren.gamesdk.user_pw", passwordField
						.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else if (id == R.id.btn_close) {
			getActivity().finish();
		} else if (id == R.id.avatar) {
			openAvatarChooser();
		}
	}

	private void openAvatarChooser() {
		// Makes the Avatar folder under the app storage directory and a generated file name for
		// the camera output.
		File photoFileFolder = new File(AppUtils.storageDir + "Avatar"
				+ File.separator);
		photoFileFolder.mkdirs();
		String fileName = AppUtils.generateFileName();
		File photoFile = new File(photoFileFolder, fileName);
		avatarUri = Uri.fromFile(photoFile);

		List<Intent> cameraIntents = new ArrayList<Intent>();
		Intent captureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> listCam = packageManager.queryIntentActivities(
				captureIntent, 0);
		// One capture intent per camera app, pinned to that activity and told to write to
		// avatarUri.
		for (ResolveInfo res : listCam) {
			String packageName = res.activityInfo.packageName;
			Intent intent = new Intent(captureIntent);
			intent.setComponent(new ComponentName(res.activityInfo.packageName,
					res.activityInfo.name));
			intent.setPackage(packageName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
			cameraIntents.add(intent);
		}

		Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

		// The gallery picker is the chooser's main entry and the camera intents are extra entries,
		// all returning under the capture request code.
		Intent chooserIntent = Intent.createChooser(galleryIntent,
				"Select Source");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				cameraIntents.toArray(new Parcelable[] {}));
		startActivityForResult(chooserIntent, REQUEST_IMAGE_CAPTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancelled pick, is ignored.
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == REQUEST_IMAGE_CAPTURE || requestCode == REQUEST_GALLERY)) {
			// Null data means a camera result, since the photo went to avatarUri; data with no
			// action is a gallery pick; otherwise the action decides.
			boolean isCamera = true;
			if (data == null) {
				isCamera = true;
			} else {
				String action = data.getAction();
				if (action == null) {
					isCamera = false;
				} else {
					isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
				}
			}
			Uri avatar;
			if (isCamera) {
				avatar = avatarUri;
			} else {
				avatar = data == null ? null : data.getData();
			}

			try {
				// The image bytes are Base64 encoded with NO_WRAP, which gives one line with no
				// breaks for the upload.
				byte[] buffer = AppUtils.readBytes(context, avatar);

				String encodedimage = Base64.encodeToString(buffer,
						Base64.NO_WRAP);

				// The shared progress view's label switches to uploading before the dialog is
				// shown.
				TextView title = (TextView) progressView
						.findViewById(R.id.progress_dialog_msg);
				title.setText(context.getString(R.string.uploading));
				progressDialog.show();
				// Sends the token and the encoded image; the upload reply goes to its own pair of
				// listeners.
				userService.uploadAvatar(sessionManager.getAccessToken(), encodedimage,
						new UserInfoResponseListener2(this),
						new UserInfoFailureListener(this));
			} catch (FileNotFoundException e) {
				// A read failure is only printed, and no upload is sent.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
	}
}
