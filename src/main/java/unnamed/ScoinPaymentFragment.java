/*
 * Screen that lists Scoin amount packages and, when one is tapped, asks the shared API client for
 * a transferFromScoin of that amount. onCreateView inflates the layout and wires the back and
 * close buttons; initialize loads the stored keys, configures the client, the loading dialog and
 * analytics; setupValidators flattens the argument groups into list items, attaches the adapter
 * and requests the balance. setupValidators relies on prefs and paymentManager set by initialize,
 * so it must run after it. A tap shows a blocking loading dialog, disables the list and passes the
 * outcome to ScoinPaymentListener or ScoinPaymentErrorListener.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScoinPaymentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    ListView listView;
    ProgressDialog progressDialog;
    Resources resources;
    ScoinTextView balanceView;
    DebugLogger logger;
    Tracker tracker;
    private ImageButton backButton;
    private ImageButton closeButton;
    private PaymentAdapter adapter;
    /**
     * Flat list of PaymentItem built in setupValidators; its positions match the list rows, so
     * onItemClick reads the tapped item by index.
     */
    private List items;
    /**
     * Groups read from the arguments; each group adds one item for each of its amounts.
     */
    private ArrayList scoinGroups;
    private Bundle arguments;
    private IconInfo icon;
    private ScoinApiClient paymentManager;
    private PrefsStore prefs;
    private String sbApiKey;
    private String apiKey;
    /**
     * Partner string sent with the transfer request; starts empty and is replaced from the
     * arguments.
     */
    private String partnerInfo;
    /**
     * Loading layout built once in initialize and reused as the dialog content on every tap.
     */
    private View loadingView;

    public ScoinPaymentFragment() {
        // Both fields are set in the constructor, so they are non-null before initialize or
        // setupValidators run.
        this.items = new ArrayList();
        this.partnerInfo = "";
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_scoin_payment, viewGroup, false);
        this.balanceView = (ScoinTextView) rootView.findViewById(R.id.txt_balance);
        this.listView = (ListView) rootView.findViewById(R.id.list_scoin_amount);
        this.backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
        this.closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
        this.backButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected final void initialize() {
        // The arguments bundle is required; if it has no partnerInfo key, null replaces the empty
        // default.
        Bundle args = getArguments();
        logger = new DebugLogger(context);
        // Both singletons are set up with this context, and the client gets the two API keys just
        // read from preferences.
        prefs = PrefsStore.getInstance().init(context);
        resources = context.getResources();

        apiKey = prefs.getApiKey();
        sbApiKey = prefs.getSbApiKey();
        paymentManager = ScoinApiClient.getInstance().init(context, apiKey, sbApiKey);

        progressDialog = new ProgressDialog(context);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingView = inflater.inflate(R.layout.progress_dialog_with_bg, null);
        TextView msgView = (TextView) loadingView.findViewById(R.id.progress_dialog_msg);
        msgView.setText(context.getString(R.string.loading));

        this.partnerInfo = args.getString("partnerInfo");

        // Sends a Screen_Payment_Scoin screen view on the app tracker each time initialize runs.
        tracker = AnalyticsTracker.getInstance().configure(getActivity().getApplicationContext()).getTracker(TrackerType.APP_TRACKER);
        tracker.setScreenName("Screen_Payment_Scoin");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected final void setupValidators() {
        this.arguments = getArguments();
        // A parcelable list must be stored under this key; without it the iterator call below
        // throws.
        this.scoinGroups = arguments.getParcelableArrayList("com.valraren.gamesdk.payment.scoin");
        this.icon = arguments.getParcelable("icon");
        Iterator itr = this.scoinGroups.iterator();
        while (itr.hasNext()) {
            ScoinGroup scoinGroup = (ScoinGroup) itr.next();
            Iterator itr2 = scoinGroup.amounts.iterator();
            while (itr2.hasNext()) {
                ScoinAmount scoinAmount = (ScoinAmount) itr2.next();
                PaymentItem item = new PaymentItem();
                item.type = "scoin";
                // The cast narrows the package amount to int, which onItemClick later sends as
                // decimal text.
                item.amount = (int) scoinAmount.amount;
                item.title = scoinGroup.currency;
                // The in-game amount is kept as text and parsed back to a double on tap.
                item.value = String.valueOf(scoinAmount.gameCurrency);
                this.items.add(item);
            }
        }
        // The adapter is given the items list itself, already filled by the loops above.
        this.adapter = new PaymentAdapter(this.icon, this.context, this.items);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this);
        // The balance request goes out only after the list is in place; each listener is given
        // this fragment.
        this.paymentManager.getBalance(this.prefs.getAccessToken(),
                new ScoinBalanceListener(this),
                new ScoinBalanceErrorListener(this));
    }

    public final void onClick(View view) {
        int viewId = view.getId();
        // Back returns to the previous fragment; close ends the whole hosting activity.
        if (viewId == R.id.btn_back) {
            getFragmentManager().popBackStack();
        } else if (viewId == R.id.btn_close)
            getActivity().finish();
    }

    public final void onItemClick(AdapterView adapterView, View view, int pos, long id) {
        // The dialog cannot be cancelled and the list is disabled, so a second tap cannot start
        // another transfer while this one is pending.
        this.progressDialog.show();
        // The content view is set after show, once the dialog has installed its own layout, so
        // that layout does not replace it.
        this.progressDialog.setContentView(loadingView);
        this.progressDialog.setCancelable(false);
        PaymentItem item = (PaymentItem) this.items.get(pos);
        this.listView.setEnabled(false);
        ScoinApiClient manager = this.paymentManager;
        String accessToken = this.prefs.getAccessToken();
        String partner = this.partnerInfo;
        // The int amount is sent as a decimal string. The in-game amount, grouped, is passed to the
        // listener as the description.
        String amount = String.valueOf(item.amount);
        String description = AppUtils.formatAmount(Double.valueOf(item.value));
        // icon comes from the arguments in setupValidators and must be non-null here.
        String iconValue = icon.value;
        manager.transferFromScoin(accessToken, partner, amount, new ScoinPaymentListener(this, description, iconValue), new ScoinPaymentErrorListener(this));
    }

    /**
     * Simple class name, used as a log tag.
     */
    final String tag = getClass().getSimpleName();
}
