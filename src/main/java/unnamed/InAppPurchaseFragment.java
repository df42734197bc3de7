/*
 * Google Play purchase screen. initialize reads the product list and API keys from the arguments
 * and the billing key from manifest meta-data, then opens a non-cancelable progress dialog and
 * binds an IabHelper to the Play billing service, handing the outcome to SetupFinishedListener.
 * Tapping a row starts a purchase with request code 10001; onActivityResult passes results back to
 * the helper, and onDestroy unbinds and clears it. Listener classes in this package read the
 * private state through the static accessors, and createPaymentListener and createErrorListener
 * build the callbacks for the payment request.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valraren.gamesdk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class InAppPurchaseFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ScoinApiClient api;
	private PrefsStore session;
	private String apiKey;
	private String sbApiKey;
	/**
	 * Starts empty and backs the list adapter; nothing in this class adds to it, but getItems
	 * exposes it.
	 */
	private List items = new ArrayList<>();
	private IabHelper iabHelper;
	private final String tag = getClass().getSimpleName();
	private ProgressDialog progressDialog;
	private PaymentAdapter adapter;
	private View progressView;
	private DebugLogger logger;
	private List paymentItems;
	private IconInfo icon;
	private ListView itemList;
	private ImageButton backButton;
	private ImageButton closeButton;
	private Tracker tracker;
	private String partnerInfo = "";
	/**
	 * One entry per element of paymentItems, in the same order, filled during initialize.
	 */
	public final ArrayList productIds = new ArrayList();
	/**
	 * Created with the fragment itself so these callbacks can reach its state.
	 */
	public InventoryFinishedListener inventoryListener = new InventoryFinishedListener(this);
	public ConsumeFinishedListener consumeListener = new ConsumeFinishedListener(this);
	
	private PurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener(this);

	/**
	 * Static accessors give package classes such as InAppPaymentListener access to private fields;
	 * fields set in initialize read null before it runs.
	 */
	public static List getPaymentItems(InAppPurchaseFragment fragment) {
		return fragment.paymentItems;
	}

	public static ScoinApiClient getApi(InAppPurchaseFragment fragment) {
		return fragment.api;
	}

	public static PrefsStore getSession(InAppPurchaseFragment fragment) {
		return fragment.session;
	}

	public static ProgressDialog getProgressDialog(InAppPurchaseFragment fragment) {
		return fragment.progressDialog;
	}

	public static IconInfo getIcon(InAppPurchaseFragment fragment) {
		return fragment.icon;
	}

	public static PaymentAdapter getAdapter(InAppPurchaseFragment fragment) {
		return fragment.adapter;
	}

	public static List getItems(InAppPurchaseFragment fragment) {
		return fragment.items;
	}

	public static DebugLogger getLogger(InAppPurchaseFragment fragment) {
		return fragment.logger;
	}

	public static String getTag(InAppPurchaseFragment fragment) {
		return fragment.tag;
	}

	public static IabHelper getIabHelper(InAppPurchaseFragment fragment) {
		return fragment.iabHelper;
	}

	public static Tracker getTracker(InAppPurchaseFragment fragment) {
		return fragment.tracker;
	}

	public static String getPartnerInfo(InAppPurchaseFragment fragment) {
		return fragment.partnerInfo;
	}

	@Override
	protected final void initialize() {
		logger = new DebugLogger(context);
		// create prefs store
		session = PrefsStore.getInstance().init(context);
		String googleKey = readGoogleKey();
		Bundle args = getArguments();
		// paymentItems must be present and hold ProductInfo elements, since it is iterated and
		// cast below.
		paymentItems = args.getParcelableArrayList("com.valraren.gamesdk.payment.gp");
		this.apiKey = args.getString("com.valraren.gamesdk.pref.apikey");
		this.sbApiKey = args.getString("com.valraren.gamesdk.pref.sb_apikey");
		// partnerInfo loses its "" default and becomes null when this argument is absent.
		this.partnerInfo = args.getString("partnerInfo");
		this.icon = args.getParcelable("icon");
		// create API client
		this.api = ScoinApiClient.getInstance().init(getActivity(), this.apiKey, this.sbApiKey);
		// create progress dialog
		this.progressDialog = new ProgressDialog(context);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.progressView = inflater.inflate(R.layout.progress_dialog_with_bg, null);
		TextView progressMsg = (TextView) this.progressView.findViewById(R.id.progress_dialog_msg);
		progressMsg.setText(context.getString(R.string.loading));
		AnalyticsTracker analytics = AnalyticsTracker.getInstance().configure(getActivity().getApplicationContext());
		tracker = analytics.getTracker(TrackerType.APP_TRACKER);
		tracker.setScreenName("Screen_Payment_InApp");
		tracker.send(new HitBuilders.AppViewBuilder().build());
		
        this.context.getResources();
        // The loop body is empty; the update clause adds each product's id, so three products give
        // three ids.
        for (Iterator iterator = paymentItems.iterator(); iterator.hasNext(); productIds.add(((ProductInfo)iterator.next()).productId));
		logger.debug(tag, "Creating IAB helper.");
		// googleKey can be empty or null when the meta-data is missing; it is passed on as read.
		iabHelper = new IabHelper(getActivity(), googleKey);
		// enable debug logging
		iabHelper.checkNotDisposed();
		iabHelper.debugLogging = true;
		this.progressDialog.show();
		this.progressDialog.setContentView(this.progressView);
		// Non-cancelable, so back cannot close it while billing setup runs.
		this.progressDialog.setCancelable(false);
		logger.debug(tag, "Starting setup.");
		// bind to the billing service
		IabHelper helper = this.iabHelper;
		SetupFinishedListener listener = new SetupFinishedListener(this);
		helper.checkNotDisposed();
		// Setup is allowed once per helper; a second attempt throws.
		if (helper.setupDone) {
			throw new IllegalStateException("IAB helper is already set up.");
		}
		helper.logDebug("Starting in-app billing setup.");
		// The connection holds the listener, so setup completion is reported from its callbacks
		// once the service binds.
		helper.serviceConnection = new BillingServiceConnection(helper, listener);
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Restricting the intent to the Play Store package means only that app's service can
		// match.
		serviceIntent.setPackage("com.android.vending");
		if (!helper.context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
			helper.context.bindService(serviceIntent, helper.serviceConnection, Context.BIND_AUTO_CREATE);
		} else if (listener != null) {
			// With no matching service the listener gets result code 3 at once and nothing is
			// bound.
			listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
		}
	}
	
	public static boolean isPurchaseValid(Purchase purchase) {
		// the payload is read but not verified; every purchase is accepted
		String payload = purchase.developerPayload;
		return true;
	}

	/**
	 * Reads the ggkey manifest meta-data and reverses it, so a stored "cba" yields "abc". Returns
	 * "" when there is no meta-data or the lookup fails, and null when the bundle lacks ggkey.
	 */
	private String readGoogleKey() {
		String googleKey = "";
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			if (aBundle != null) {
				googleKey = aBundle.getString("ggkey");
				if (!TextUtils.isEmpty(googleKey)) googleKey = new StringBuilder(googleKey).reverse().toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(this.tag, "Cant load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e(this.tag, "Cant to load meta-data, NullPointer: " + e.getMessage());
		}
		return googleKey;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		logger.debug(tag, "Destroying helper.");
		if (iabHelper != null) {
			// dispose the helper and unbind from the billing service
			IabHelper helper = this.iabHelper;
			helper.logDebug("Disposing.");
			// Unbinding happens before context is cleared, since it needs the context; the nulled
			// fields then release the service and listener.
			helper.setupDone = false;
			if (helper.serviceConnection != null) {
				helper.logDebug("Unbinding from service.");
				if (helper.context != null) {
					helper.context.unbindService(helper.serviceConnection);
				}
			}
			helper.disposed = true;
			helper.context = null;
			helper.serviceConnection = null;
			helper.service = null;
			helper.purchaseListener = null;
			// Clearing the field makes onActivityResult skip the helper after destruction.
			this.iabHelper = null;
		}
	}

	@Override
	protected final void setupValidators() {

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_inapp_purchase, null);
		this.itemList = (ListView) this.rootView.findViewById(R.id.list_ggplay_amount);
		// The adapter shows items, not paymentItems, using the icon read in initialize.
		this.adapter = new PaymentAdapter(icon, this.context, items);
		this.itemList.setAdapter(adapter);
		itemList.setOnItemClickListener(this);
		this.backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		this.closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		this.backButton.setOnClickListener(this);
		this.closeButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		ProductInfo product = (ProductInfo) this.paymentItems.get(position);
		// Request code 10001 lets handleActivityResult recognize the result; the purchase type is
		// inapp and the developer payload is empty.
		this.iabHelper.launchPurchaseFlow(getActivity(), product.productId, "inapp", 10001, purchaseFinishedListener, "");
		tracker.send(new HitBuilders.EventBuilder().setCategory("InApp_Buy_:productId " + product.productId + "_Amount: " + product.price).build());
	}

	public static Response.Listener createPaymentListener(InAppPurchaseFragment inAppPurchaseFragment, String productName, String currency) {
		return new InAppPaymentListener(inAppPurchaseFragment, productName, currency);
	}

	public static Response.ErrorListener createErrorListener(InAppPurchaseFragment inAppPurchaseFragment) {
		return new InAppErrorListener(inAppPurchaseFragment);
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		logger.debug(tag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// When the helper is gone the result is dropped without reaching super; otherwise super
		// runs only for results the helper does not claim.
		if (this.iabHelper != null) if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else logger.debug(tag, "onActivityResult handled by IABUtil.");
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();// button back, close
		if (id == R.id.btn_back) {
			getFragmentManager().popBackStack();
		} else if (id == R.id.btn_close) {
			getActivity().finish();
		}
	}
}
