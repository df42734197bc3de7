/*
 * Shows a card payment form: a spinner of card types loaded from the server, serial and code
 * fields, and buttons to pay, report a card problem, go back or close. initialize builds the
 * logger, preferences, API client, progress dialog and tracker. setupValidators uses the API
 * client and dialog that initialize creates, so initialize must run first. CardTypeListener and
 * CardTypeErrorListener reach into the package-visible fields (progressDialog, cardSpinner,
 * cardTypes, logger, tag) to end the loading and fill the spinner. onClick then checks both fields
 * and the chosen position before it calls chargeCard.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.util.List;

/**
 * Card payment: loads the card types into the spinner, then sends the chosen type with the card's
 * serial and code. The report link opens the card-problem screen (ApiRequestHolder).
 */
public final class CardPaymentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Package-visible so the response listeners can dismiss it; showProgress shows it with
     * loadingView as its content.
     */
    ProgressDialog progressDialog;
    Tracker tracker;
    DebugLogger logger;
    /**
     * Filled by CardTypeListener once the card types arrive; its selected position indexes
     * cardTypes.
     */
    Spinner cardSpinner;
    /**
     * Card types from the server with the placeholder appended last; null until they load.
     */
    List cardTypes;
    private ScoinEditText serialInput;
    private ScoinEditText codeInput;
    private ScoinButton paymentButton;
    private ScoinTextView reportCardText;
    private ImageButton backButton;
    private ImageButton closeButton;
    private ScoinApiClient api;
    private PrefsStore prefs;
    private ValidatorGroup validator;
    /**
     * Replaced in initialize by the "partnerInfo" argument and passed unchanged to chargeCard.
     */
    private String partnerInfo = "";
    private View loadingView;
    /**
     * The runtime simple class name, used by CardTypeListener as its log tag.
     */
    final String tag = getClass().getSimpleName();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Not attached here (false); the returned view is attached by the framework. It is kept in
        // rootView for the lookups below.
        rootView = layoutInflater.inflate(R.layout.fragment_card_payment, viewGroup, false);
        cardSpinner = (Spinner) rootView.findViewById(R.id.spn_card);
        serialInput = (ScoinEditText) rootView.findViewById(R.id.edt_card_serial);
        codeInput = (ScoinEditText) rootView.findViewById(R.id.edt_card_code);
        paymentButton = (ScoinButton) rootView.findViewById(R.id.btn_payment);
        reportCardText = (ScoinTextView) rootView.findViewById(R.id.txt_report_card);
        backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
        closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
        // All four click targets share the one onClick, which dispatches on the view id.
        paymentButton.setOnClickListener(this);
        reportCardText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected final void initialize() {
        logger = new DebugLogger(context);
        prefs = PrefsStore.getInstance().init(context);
        api = ScoinApiClient.getInstance().init(context, prefs.getApiKey(), prefs.getSbApiKey());
        // Needs arguments set on the fragment; without them getArguments() is null and this line
        // throws.
        partnerInfo = getArguments().getString("partnerInfo");

        progressDialog = new ProgressDialog(context);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused by every showProgress call.
        loadingView = inflater.inflate(R.layout.progress_dialog_with_bg, null);
        ((TextView) loadingView.findViewById(R.id.progress_dialog_msg)).setText(context.getString(R.string.loading));

        // One screen-view hit is sent each time initialize runs.
        tracker = AnalyticsTracker.getInstance().configure(getActivity().getApplicationContext()).getTracker(TrackerType.APP_TRACKER);
        tracker.setScreenName("Screen_Payment_Card");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected final void setupValidators() {
        validator = new ValidatorGroup();
        FieldValidator serialValidator = new FieldValidator(serialInput);
        serialValidator.addValidator(new NotEmptyValidator(context));
        FieldValidator codeValidator = new FieldValidator(codeInput);
        codeValidator.addValidator(new NotEmptyValidator(context));
        validator.addField(serialValidator);
        validator.addField(codeValidator);

        // Shown before the request; whichever card type listener answers dismisses it.
        showProgress();
        // Until the success reply arrives cardTypes stays null, and onClick refuses payment.
        api.getCardTypes(prefs.getAccessToken(), new CardTypeListener(this), new CardTypeErrorListener(this));
    }

    private void showProgress() {
        // setContentView comes after show, because show builds the dialog's default layout, which
        // would otherwise replace loadingView. Not cancelable, so only a listener can close it.
        progressDialog.show();
        progressDialog.setContentView(loadingView);
        progressDialog.setCancelable(false);
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_payment) {
            // Stops when either field is empty, as checked by the two NotEmptyValidators.
            if (!validator.validate())
                return;
            // The spinner starts on the placeholder, the last entry, which is not a card type.
            if (cardTypes == null || cardSpinner.getSelectedItemPosition() >= cardTypes.size() - 1) {
                // Example: three server types give four entries in cardTypes; position 3
                // (placeholder) and position 4 (where CardTypeListener starts the spinner) both
                // land here, while positions 0 to 2 pass.
                DialogUtil.showMessage(context, context.getString(R.string.card_type_required));
                return;
            }
            CardInfo card = (CardInfo) cardTypes.get(cardSpinner.getSelectedItemPosition());
            showProgress();
            tracker.send(new HitBuilders.EventBuilder().setCategory("Payment_Card_Send").build());
            // The chosen type's code is sent with the serial and card code, both trimmed of
            // surrounding spaces.
            api.chargeCard(prefs.getAccessToken(), partnerInfo, card.code,
                    serialInput.getText().toString().trim(), codeInput.getText().toString().trim(),
                    new CardPaymentListener(this), new PaymentCardErrorListener(this));
        } else if (viewId == R.id.txt_report_card) {
            // Replaces the content of fragment_container and goes on the back stack, so going back
            // returns to this form.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, new ApiRequestHolder());
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (viewId == R.id.btn_back) {
            // Pops the latest back stack entry only.
            getFragmentManager().popBackStack();
        } else if (viewId == R.id.btn_close) {
            // Ends the whole hosting activity, not just this screen.
            getActivity().finish();
        }
    }
}
