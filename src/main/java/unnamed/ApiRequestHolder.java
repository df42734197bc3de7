/*
 * Collects a payment-card problem report, optionally with a JPEG picked from the device, and
 * submits it through ScoinApiClient. onCreateView binds the form and routes every button to
 * onClick. initialize builds the API client from stored keys, along with the progress dialog and
 * analytics tracker. setupValidators requires six fields to be non-empty. The upload button
 * launches a picker whose result, handled in onActivityResult, sets imageUri; the send button
 * reads that URI, Base64-encodes its bytes and posts the report, with MaintainResponseListener and
 * MaintainErrorListener2 receiving the outcome.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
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

import java.io.IOException;

/**
 * Screen for reporting a problem with a payment card.
 */
public final class ApiRequestHolder extends BaseFragment implements View.OnClickListener {

  /**
   * Package-visible simple class name, usable as a log tag by code in this package.
   */
  final           String tag               = getClass().getSimpleName();

  /**
   * Both keys are read from PrefsStore in initialize and used only to initialise ScoinApiClient.
   */
  private String          apiKey;
  private String          sbApiKey;

  /**
   * Distinct request codes let onActivityResult tell which picker returned: 101 for the pre-KitKat
   * content chooser, 102 for the document picker.
   */
  private static int pickImageRequestCode = 101, openDocumentRequestCode  = 102;
  /**
   * Inflated once in initialize and swapped into progressDialog each time a send starts.
   */
  private View                progressView;
  private LayoutInflater      layoutInflater;
  private ValidatorGroup      validator;
  private PrefsStore sessionStore;
  private ScoinApiClient      apiClient;
  private Tracker             tracker;
  DebugLogger            logger;
  /**
   * Set only by onActivityResult after a successful pick, then read on send to load the image
   * bytes.
   */
  private Uri                 imageUri;

  private ScoinEditText   phoneInput, emailInput, telcoInput, timeInput, cardCodeInput,
                                  cardSerialInput, errorInfoInput;
  private ScoinButton     uploadButton, sendButton, cancelButton;
  private ScoinTextView   paymentLabel;
  private ImageButton   backButton, closeButton;
  ProgressDialog          progressDialog;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView                = inflater.inflate(R.layout.fragment_report_card, container, false);
    phoneInput              = (ScoinEditText)rootView.findViewById(R.id.edt_phone);
    emailInput              = (ScoinEditText)rootView.findViewById(R.id.edt_email);
    telcoInput              = (ScoinEditText)rootView.findViewById(R.id.edt_telco);
    cardCodeInput           = (ScoinEditText)rootView.findViewById(R.id.edt_card_code);
    cardSerialInput         = (ScoinEditText)rootView.findViewById(R.id.edt_card_serial);
    timeInput               = (ScoinEditText)rootView.findViewById(R.id.edt_time);
    errorInfoInput          = (ScoinEditText)rootView.findViewById(R.id.edt_info_error);

    // Reused to show the chosen file name after a document-picker result.
    paymentLabel            = (ScoinTextView)rootView.findViewById(R.id.lbl6);

    backButton              = (ImageButton)rootView.findViewById(R.id.btn_back);
    closeButton             = (ImageButton)rootView.findViewById(R.id.btn_close);

    uploadButton            = (ScoinButton)rootView.findViewById(R.id.btn_upload);
    sendButton              = (ScoinButton)rootView.findViewById(R.id.btn_send);
    cancelButton            = (ScoinButton)rootView.findViewById(R.id.btn_cancel);

    // All five buttons share this fragment as their listener, so onClick dispatches on the view
    // id.
    uploadButton.setOnClickListener(this);
    sendButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    return rootView;
  }

  @Override
  protected final void initialize() {
    getArguments();
    logger        = new DebugLogger(context);
    // The same store later supplies the user id that is sent with the report.
    sessionStore  = PrefsStore.getInstance().init(context);
    apiKey        = sessionStore.getApiKey();
    sbApiKey      = sessionStore.getSbApiKey();
    apiClient     = ScoinApiClient.getInstance().init(context, apiKey, sbApiKey);

    progressDialog  = new ProgressDialog(context);
    layoutInflater  = (LayoutInflater) getActivity().getSystemService(context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a parent because it becomes the dialog's content view, not part of this
    // fragment's layout.
    progressView    = layoutInflater.inflate(R.layout.progress_dialog_with_bg, null);
    ((TextView) progressView.findViewById(R.id.progress_dialog_msg)).setText(context.getString(R.string.loading));

    // The screen view is sent once per initialize call.
    tracker = AnalyticsTracker.getInstance().configure(getActivity().getApplicationContext()).getTracker(TrackerType.APP_TRACKER);
    tracker.setScreenName("SCREEN_REPORT_CARD");
    tracker.send(new HitBuilders.AppViewBuilder().build());
  }

  @Override
  protected final void setupValidators() {
    // Every rule here is a non-empty check on one of six fields; the email input has no validator,
    // so an empty email can still be sent.
    validator = new ValidatorGroup();

    FieldValidator cardCodeValidator = new FieldValidator(cardCodeInput);
    cardCodeValidator.addValidator(new NotEmptyValidator(context));

    FieldValidator cardSerialValidator = new FieldValidator(cardSerialInput);
    cardSerialValidator.addValidator(new NotEmptyValidator(context));

    FieldValidator phoneValidator = new FieldValidator(phoneInput);
    phoneValidator.addValidator(new NotEmptyValidator(context));

    FieldValidator timeValidator = new FieldValidator(timeInput);
    timeValidator.addValidator(new NotEmptyValidator(context));

    FieldValidator telcoValidator = new FieldValidator(telcoInput);
    telcoValidator.addValidator(new NotEmptyValidator(context));

    FieldValidator infoErrorValidator = new FieldValidator(errorInfoInput);
    infoErrorValidator.addValidator(new NotEmptyValidator(context));

    validator.addField(cardCodeValidator);
    validator.addField(cardSerialValidator);
    validator.addField(phoneValidator);
    validator.addField(timeValidator);
    validator.addField(telcoValidator);
    validator.addField(infoErrorValidator);
  }

  @Override
  public final void onClick(View view) {
    int            viewID    = view.getId();

    if (viewID == R.id.btn_send) {
      // Nothing is shown or sent while any of the six required fields is empty.
      if (!validator.validate()) {
        return;
      }

      // The content is swapped only after show(), because showing the dialog the first time
      // installs its own progress layout, which would replace a view set earlier.
      progressDialog.show();
      progressDialog.setContentView(progressView);

      tracker.send(new HitBuilders.EventBuilder().setCategory("REPORT_CARD_SEND").build());

      // Convert image to Base64 string
      String imageInBase64 = "";
      // If the bytes cannot be read, the exception is only printed and the report is still sent
      // with an empty image string, along with the trimmed email, phone and error text, the stored
      // user id and fixed category values.
      try {
        byte[] imageByteArray = AppUtils.readBytes(context, imageUri);
        // NO_WRAP keeps the encoded image on one line, without the line breaks that default Base64
        // inserts every 76 characters.
        imageInBase64 = Base64.encodeToString(imageByteArray, Base64.NO_WRAP);
      } catch (IOException e) {
        e.printStackTrace();
      }
      // Create the request
      apiClient.sendLogInformation("PAYMENTCARD", emailInput.getText().toString().trim(),
          phoneInput.getText().toString().trim(), sessionStore.getUserId(),
          "L\u1ed7i", errorInfoInput.getText().toString().trim(), imageInBase64,
          "1", new MaintainResponseListener(this), new MaintainErrorListener2(this));

    } else if (viewID == R.id.btn_cancel) {
      // Cancel and back both return to the previous fragment; only cancel records an analytics
      // event.
      getFragmentManager().popBackStack();
      tracker.send(new HitBuilders.EventBuilder().setCategory("REPORT_CARD_CANCEL").build());
      return;
    } else if (viewID == R.id.btn_back) {
      getFragmentManager().popBackStack();
      return;
    } else if (viewID == R.id.btn_close) {
      // Close finishes the hosting activity, leaving the whole flow rather than just this screen.
      getActivity().finish();
    } else if (viewID == R.id.btn_upload) {
      // Open picker
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
        // Before KitKat, only ACTION_GET_CONTENT is available; it is wrapped in a chooser and
        // tagged with request code 101.
        Intent intent = new Intent();
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        getActivity().startActivityForResult(Intent.createChooser(intent, "Select Source"), pickImageRequestCode);
      } else {
        // From KitKat on, the document picker is used; CATEGORY_OPENABLE limits results to streams
        // that can be opened, and code 102 later triggers taking a persistable permission.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        getActivity().startActivityForResult(intent, openDocumentRequestCode);
      }
    }
  }

  @Override
  @SuppressLint("NewApi")
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled pick or missing result data leaves imageUri and the label unchanged.
    if (resultCode == Activity.RESULT_OK && data != null) {
      //Select photo:
      if (requestCode == pickImageRequestCode) {
        // The content-chooser path stores the URI but does not update the file-name label.
        imageUri = data.getData();
      } else if (requestCode == openDocumentRequestCode) {
        //Select file:
        imageUri = data.getData();
        // Keeps only the read and write grant bits present on the result, which is the flag form
        // takePersistableUriPermission accepts.
        final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Persisting the grant keeps the URI readable after the picker's temporary grant ends;
        // this API exists only from KitKat, which is why NewApi is suppressed and why it runs only
        // on the document-picker path.
        context.getContentResolver().takePersistableUriPermission(imageUri, takeFlags);
        // The URI's last path segment is what paymentLabel displays as the file name.
        String fileNameSegments = imageUri.getLastPathSegment();

        //Edit file name show
        paymentLabel.setText(fileNameSegments);

      }
    }
  }
}
