/*
 * Screen for paying by SMS: the user picks a carrier in a spinner, then taps an amount to open the
 * SMS composer filled with the short code and syntax while a charge request for that syntax id
 * starts. initialize reads stored keys and arguments and sets up the shared API client, loading
 * dialog, amount adapter and analytics. setupValidators clears the items, shows the loading dialog
 * and requests the SMS syntax list, whose SmsPaymentResponseListener fills carriers and the
 * spinner. Choosing a carrier rebuilds the items list that the amount adapter shows.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valraren.gamesdk.R;

import java.util.ArrayList;
import java.util.List;

public final class SmsPaymentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    ListView listView;
    Spinner carrierSpinner;
    PaymentAdapter amountAdapter;
    CarrierAdapter carrierAdapter;
    /**
     * Carrier options from the syntax response with a placeholder appended at the end; null until
     * a successful response arrives.
     */
    List carriers;
    ProgressDialog progressDialog;
    Resources resources;
    DebugLogger logger;
    Tracker tracker;
    private ScoinApiClient paymentManager;
    private ImageButton backButton;
    private ImageButton closeButton;
    private IconInfo icon;
    /**
     * Shared with amountAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private List items = new ArrayList();
    /**
     * Empty until initialize replaces it with the partnerInfo argument.
     */
    private String partnerInfo = "";
    private PrefsStore prefs;
    private String sbApiKey;
    private String apiKey;

    private View loadingView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_sms_payment, viewGroup, false);
        backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
        closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
        listView = (ListView) rootView.findViewById(R.id.list_sms_amount);
        carrierSpinner = (Spinner) rootView.findViewById(R.id.spn_card);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        carrierSpinner.setOnItemSelectedListener(this);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    protected final void initialize() {
        logger = new DebugLogger(context);
        prefs = PrefsStore.getInstance().init(context);
        Bundle args = getArguments();
        apiKey = prefs.getApiKey();
        sbApiKey = prefs.getSbApiKey();
        paymentManager = ScoinApiClient.getInstance().init(context, apiKey, sbApiKey);
        icon = args.getParcelable("icon");
        partnerInfo = args.getString("partnerInfo");
        progressDialog = new ProgressDialog(context);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingView = inflater.inflate(R.layout.progress_dialog_with_bg, null);
        TextView msgView = (TextView) loadingView.findViewById(R.id.progress_dialog_msg);
        msgView.setText(context.getString(R.string.loading));

        resources = context.getResources();
        // The adapter starts over the empty items list; setupValidators and onItemSelected change
        // that list and notify it.
        amountAdapter = new PaymentAdapter(icon, context, items);
        tracker = AnalyticsTracker.getInstance().configure(getActivity().getApplicationContext()).getTracker(TrackerType.APP_TRACKER);
        tracker.setScreenName("Screen_Payment_SMS");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected final void setupValidators() {
        // Clearing drops amounts left from an earlier carrier, so the list stays empty until a
        // carrier is chosen again.
        items.clear();

        // The content view is set after show, once the dialog has installed its own layout.
        progressDialog.show();
        progressDialog.setContentView(loadingView);
        amountAdapter.notifyDataSetChanged();
        // The response listener closes the dialog and sets the spinner and list adapters; the
        // error listener closes the dialog and shows a message.
        this.paymentManager.getSmsSyntax(prefs.getAccessToken(), this.partnerInfo, new SmsPaymentResponseListener(this), new SmsPaymentErrorListener(this));
    }

    public final void onResume() {
        super.onResume();
    }

    public final void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_back) {
            getFragmentManager().popBackStack();
        } else if (viewId == R.id.btn_close)
            getActivity().finish();
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Nothing is rebuilt until the syntax response has filled carriers.
        if (carriers == null || carriers.size() <= 0 || pos == carriers.size())
            return;
        CarrierItem carrierItem = (CarrierItem) this.carriers.get(pos);
        this.items.clear();
        List<SmsSyntax> data = carrierItem.getOptions();
        // Each syntax option of the chosen carrier becomes one sms item carrying the short code,
        // message body and syntax id that onItemClick needs.
        for (int i = 0; i < data.size(); i++) {
            PaymentItem item = new PaymentItem();
            item.type = "sms";
            item.amount = data.get(i).getAmount();
            item.title = data.get(i).getCurrency();
            item.serviceNumber = data.get(i).getShortCode();
            item.value = String.valueOf(data.get(i).getGameCurrency());
            item.smsBody = data.get(i).getSyntax();
            item.syntaxId = data.get(i).getTransactionId();
            this.items.add(item);
        }
        amountAdapter.notifyDataSetChanged();
    }

    public final void onNothingSelected(AdapterView<?> parent) {

    }

    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes items directly, which holds only the chosen carrier's options.
        PaymentItem item = (PaymentItem) this.items.get(pos);
        // Without SMS capability only an error dialog is shown and no charge is requested.
        if (AppUtils.canSendSms(this.context)) {
            progressDialog.show();
            progressDialog.setContentView(loadingView);
            // Opens the SMS composer with address and body filled in; sending is left to the user.
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.putExtra("address", item.serviceNumber);
            smsIntent.putExtra("sms_body", item.smsBody);
            smsIntent.setType("vnd.android-dir/mms-sms");
            this.context.startActivity(smsIntent);
            // The charge request starts right after the composer opens, not after the message is
            // sent; SmsPaymentCallback closes the loading dialog when it answers.
            this.paymentManager.chargeSmsAsync(item.syntaxId, this.prefs.getAccessToken(), this.partnerInfo, new SmsPaymentCallback(this));
        } else
            DialogUtil.showMessage(context, resources.getString(R.string.error), resources.getString(R.string.error_cant_send_sms), new SmsDismissClickListener(this));
    }

    /**
     * Log tag read by SmsPaymentResponseListener.
     */
    final String tag = getClass().getSimpleName();
}
