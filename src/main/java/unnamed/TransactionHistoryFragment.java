/*
 * Shows the user's transaction history in a list. initialize prepares the logger, stored keys, API
 * client, loading dialog and tracker. setupValidators, despite its name, shows the loading dialog
 * and sends the history request. The reply fills listView through TransactionHistoryListener, or
 * shows emptyView through TransactionHistoryErrorListener. The fields those listeners touch are
 * package-private for that reason.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.util.List;

public final class TransactionHistoryFragment extends BaseFragment  {

    /**
     * Package-private because TransactionHistoryListener uses it as the log tag for the raw reply.
     */
    final String tag = this.getClass().getSimpleName();
    private String apiKey;
    private String sbApiKey;


    ListView listView;
    /**
     * Kept on the fragment rather than the view, so a recreated view reattaches the already loaded
     * list.
     */
    TransactionAdapter adapter;

    ScoinTextView emptyView;

    ProgressDialog loadingDialog;

    private View loadingView;

    private ScoinApiClient api;

    private PrefsStore session;

    Tracker tracker;

    DebugLogger logger;

    /**
     * Set by TransactionHistoryListener from the parsed reply; it is raw because the element type
     * is fixed by HistoryEntry.parseList.
     */
    List transactions;

    @Override
    public final View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        this.listView = ( ListView ) this.rootView.findViewById(R.id.lv_transaction);

        // The adapter is null until the first successful reply with entries, so a fresh fragment
        // starts with an empty list.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        this.emptyView  = ( ScoinTextView ) this.rootView.findViewById(R.id.txt_empty);
        // Whether this text is visible at first comes from the layout; the listeners change it
        // later.
        this.emptyView.setText("Bạn chưa thực hiện giao dịch");

        return this.rootView;
    }

    @Override
    protected final void initialize() {
        this.logger = new DebugLogger(this.context);
        this.session = PrefsStore.getInstance().init(this.context);
        this.apiKey = this.session.getApiKey();
        this.sbApiKey = this.session.getSbApiKey();
        this.api = ScoinApiClient.getInstance().init(this.context, this.apiKey, this.sbApiKey);
        this.loadingDialog = new ProgressDialog(this.context);
        this.loadingView = ((LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.progress_dialog_with_bg, null);

        ((TextView) this.loadingView.findViewById(R.id.progress_dialog_msg)).setText(this.context.getString(R.string.loading));
        this.tracker = AnalyticsTracker.getInstance().configure(this.getActivity().getApplicationContext())
                .getTracker(TrackerType.APP_TRACKER);

    }

    @Override
    protected final void setupValidators() {
        // Needs initialize to have run first, because it uses loadingDialog, loadingView, api and
        // session.
        this.loadingDialog.show();
        // Set after show() because ProgressDialog installs its own layout on first show, which
        // would overwrite a content view set earlier.
        this.loadingDialog.setContentView(this.loadingView);
        // A new request with its own pair of listeners is sent each time this method runs.
        this.api.getHistory( this.session.getAccessToken(), new TransactionHistoryListener( this),
                new TransactionHistoryErrorListener( this ));

    }
}
