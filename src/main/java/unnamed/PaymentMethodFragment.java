/*
 * Fragment for choosing a payment method. initialize shows a non-cancelable progress dialog and
 * asks ScoinApiClient for the app config, with ConfigResponseListener and ConfigErrorListener2
 * handling the reply. Those listeners set config, icon and paymentOptions, then call
 * fillPaymentMethods to list the enabled methods or openPaymentMethod to jump to the only one. A
 * list tap maps the row title back to a method, and each open method swaps the matching payment
 * fragment into fragment_container on the back stack. The card, Play and Scoin paths read
 * paymentOptions, so they need a loaded config.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.valraren.gamesdk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PaymentMethodFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener
{

	/**
	 * Rows backing the adapter; within this code fillPaymentMethods only appends to it and nothing
	 * clears it.
	 */
	List items;
	ProgressDialog progressDialog;
	private String apiKey;
	private String sbApiKey;
	/**
	 * PaymentOption entries taken from the config by the listeners, and null until one of them
	 * runs.
	 */
	List paymentOptions;
	/**
	 * The config's gameCurrency, passed as a Parcelable to every payment screen except bank.
	 */
	IconInfo icon;
	SdkConfig config;
	PaymentMethodAdapter adapter;
	Resources resources;
	DebugLogger logger;
	private ImageButton backButton;
	private ImageButton closeButton;
	private ListView methodList;
	private View progressView;
	/**
	 * Empty until initialize copies it from the arguments, then passed to every payment screen
	 * except bank.
	 */
	private String partnerInfo;
	private ScoinApiClient configLoader;
	private PrefsStore prefs;
	/**
	 * Used by ConfigResponseListener as the log tag for the raw config response.
	 */
	final String tag = getClass().getSimpleName();

	private Bundle arguments;

	public PaymentMethodFragment()
	{
		items = new ArrayList();
		partnerInfo = "";

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_payment, null);
		methodList = (ListView) rootView.findViewById(R.id.list_payment_method);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		// Back stays hidden, and onClick acts only on the close button.
		backButton.setVisibility(View.INVISIBLE);
		logger = new DebugLogger(context);
		adapter = new PaymentMethodAdapter(context, items);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// The blank header takes list position 0, so onItemClick looks rows up through
		// parent.getItemAtPosition, which accounts for it, rather than indexing items directly.
		methodList.addHeaderView(new View(context), null, true);
		methodList.setAdapter(adapter);
		methodList.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	protected final void initialize()
	{

		arguments = getArguments();
		// Arguments must have been set on the fragment; a missing partnerInfo key leaves
		// partnerInfo null.
		partnerInfo = arguments.getString("partnerInfo");
		prefs = PrefsStore.getInstance().init(context);
		apiKey = prefs.getApiKey();
		sbApiKey = prefs.getSbApiKey();
		resources = context.getResources();
		// The client is built from the stored keys, so prefs must be initialized first.
		configLoader = ScoinApiClient.getInstance().init(context, apiKey, sbApiKey);
		progressDialog = new ProgressDialog(context);
		progressView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.progress_dialog_with_bg, null);
		((TextView) progressView.findViewById(R.id.progress_dialog_msg)).setText(context.getString(R.string.loading));
		// Non-cancelable, so the user waits until one of the config listeners dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The callbacks run later, and until one does, config and paymentOptions stay null.
		configLoader.fetchAppConfig(new ConfigResponseListener(this), new ConfigErrorListener2(this));

	}

	@Override
	protected final void setupValidators()
	{

	}

	// Adds a list entry for every payment method the config enables.
	static void fillPaymentMethods(PaymentMethodFragment fragment)
	{
		try {
			// Each matching type adds one row, so row order follows the config; for example,
			// [PAYMENT_SMS, PAYMENT_CARD] lists SMS then card. An unknown type adds nothing, and a
			// null list throws inside the try and leaves the rows unchanged.
			for (PaymentOption pmOption : (List<PaymentOption>) fragment.paymentOptions) {
				if (TextUtils.equals("PAYMENT_CARD", pmOption.type)) {
					PaymentMethod pmMethod = new PaymentMethod(R.drawable.ic_payment_card, fragment.resources.getString(R.string.payment_method_card));
					fragment.items.add(pmMethod);
				}
				if (TextUtils.equals("PAYMENT_SCOIN", pmOption.type)) {
					PaymentMethod pmMethod = new PaymentMethod(R.drawable.ic_payment_scoin, fragment.resources.getString(R.string.payment_method_scoin));
					fragment.items.add(pmMethod);
				}
				if (TextUtils.equals("PAYMENT_SMS", pmOption.type)) {
					PaymentMethod pmMethod = new PaymentMethod(R.drawable.ic_payment_sms, fragment.resources.getString(R.string.payment_method_sms));
					fragment.items.add(pmMethod);
				}
				if (TextUtils.equals("PAYMENT_INTERNET_BANKING", pmOption.type)) {
					PaymentMethod pmMethod = new PaymentMethod(R.drawable.ic_payment_bank, fragment.resources.getString(R.string.payment_method_bank));
					fragment.items.add(pmMethod);
				}
				if (TextUtils.equals("PAYMENT_GOOGLE_PLAY", pmOption.type)) {
					PaymentMethod pmMethod = new PaymentMethod(R.drawable.ic_payment_ggplay, fragment.resources.getString(R.string.payment_method_gp));
					fragment.items.add(pmMethod);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Runs even after an exception, so the adapter shows whatever rows were added.
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Dispatch is by the displayed title, compared case-insensitively with the same string
		// resources fillPaymentMethods used, so the titles and these checks must stay in sync.
		String title = ((PaymentMethod) parent.getItemAtPosition(position)).title;

		if (title.equalsIgnoreCase(resources.getString(R.string.payment_method_sms)))
		{
			openSmsPayment();
		} else
		if (title.equalsIgnoreCase(resources.getString(R.string.payment_method_card)))
		{
			openCardPayment();
		} else
		if (title.equalsIgnoreCase(resources.getString(R.string.payment_method_bank)))
		{
			openBankPayment();
		} else
		if (title.equalsIgnoreCase(resources.getString(R.string.payment_method_gp)))
		{
			openGooglePlayPayment();
		} else
		if (title.equalsIgnoreCase(resources.getString(R.string.payment_method_scoin)))
		{
			openScoinPayment();
		}
	}

	// Opens the payment screen for the given method type directly.
	static void openPaymentMethod(PaymentMethodFragment fragment, String type)
	{
		// Same routing as onItemClick but keyed on the config type; an unrecognized or null type
		// opens nothing.
		if (TextUtils.equals(type, "PAYMENT_SMS")) {
			fragment.openSmsPayment();
		} else {
			if (TextUtils.equals(type, "PAYMENT_CARD")) {
				fragment.openCardPayment();
			} else {
				if (TextUtils.equals(type, "PAYMENT_INTERNET_BANKING")) {
					fragment.openBankPayment();
				} else {
					if (TextUtils.equals(type, "PAYMENT_GOOGLE_PLAY")) {
						fragment.openGooglePlayPayment();
					} else {
						if (TextUtils.equals(type, "PAYMENT_SCOIN")) {
							fragment.openScoinPayment();
						}
					}
				}
			}
		}
	}

	final void openSmsPayment()
	{
		// Unlike card, Play and Scoin, SMS gets no option data, only the keys, icon and
		// partnerInfo.
		Fragment fragment = new SmsPaymentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("com.valraren.gamesdk.pref.apikey", apiKey);
		bundle.putString("com.valraren.gamesdk.pref.sb_apikey", sbApiKey);
		bundle.putParcelable("icon", icon);
		bundle.putString("partnerInfo", partnerInfo);
		fragment.setArguments(bundle);
		showFragment(fragment);
	}

	final void openCardPayment()
	{
		Fragment fragment = new CardPaymentFragment();
		PaymentOption cardOption = null;
		// The last option of type PAYMENT_CARD wins. If none exists, cardOption stays null and
		// the next line throws.
		for (Iterator iterator = paymentOptions.iterator(); iterator.hasNext();)
		{
			PaymentOption option = (PaymentOption) iterator.next();

			if (android.text.TextUtils.equals(option.type, "PAYMENT_CARD"))
				cardOption = option;
		}
		java.util.ArrayList cardGroups = cardOption.groups;

		Bundle bundle = new Bundle();
		// The card option's groups travel under the payment.card key for CardPaymentFragment.
		bundle.putParcelableArrayList("com.valraren.gamesdk.payment.card", cardGroups);
		bundle.putString("com.valraren.gamesdk.pref.apikey", apiKey);
		bundle.putString("com.valraren.gamesdk.pref.sb_apikey", sbApiKey);
		bundle.putParcelable("icon", icon);
		bundle.putString("partnerInfo", partnerInfo);
		fragment.setArguments(bundle);
		showFragment(fragment);
	}

    final void openBankPayment() {
        // Bank receives no arguments at all.
        Fragment fragment = new BankPaymentFragment();
        showFragment(fragment);

    }

    final void openGooglePlayPayment() {
        boolean status = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        // Play services must report SUCCESS. A recoverable error instead shows Google's resolution
        // dialog with request code 1001, an unrecoverable one shows a not-supported message, and
        // in both cases no screen opens.
        if (resultCode != ConnectionResult.SUCCESS) {


            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this.getActivity(), 1001).show();
            } else {
                DialogUtil.showMessage(context, context.getString(R.string.notify_device_not_support));
            }
            status = false;
        }
        if (status) {
            PaymentOption playOption = null;

            // As in openCardPayment, the last PAYMENT_GOOGLE_PLAY option wins, and if there is
            // none, playOption is still null when its items are read.
            for (Iterator iterator = paymentOptions.iterator(); iterator.hasNext(); ) {
                PaymentOption option = (PaymentOption) iterator.next();

                if (android.text.TextUtils.equals(option.type, "PAYMENT_GOOGLE_PLAY"))
                    playOption = option;
            }
            // Play payment reads items, not groups as card and Scoin do.
            java.util.ArrayList products = playOption.items;


            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("com.valraren.gamesdk.payment.gp", products);
            bundle.putString("com.valraren.gamesdk.pref.apikey", apiKey);
            bundle.putString("com.valraren.gamesdk.pref.sb_apikey", sbApiKey);
            bundle.putParcelable("icon", icon);
            bundle.putString("partnerInfo", partnerInfo);


            Fragment fragment = new InAppPurchaseFragment();
            fragment.setArguments(bundle);
            showFragment(fragment);

        }
    }

	final void openScoinPayment()
	{

		PaymentOption scoinOption = null;
		Bundle bundle = new Bundle();

		// Same last-match scan as openCardPayment, here for PAYMENT_SCOIN, whose groups go under
		// the payment.scoin key.
		for (Iterator iterator = paymentOptions.iterator(); iterator.hasNext();)
		{
			PaymentOption option = (PaymentOption) iterator.next();

			if (android.text.TextUtils.equals(option.type, "PAYMENT_SCOIN"))
				scoinOption = option;
		}
		java.util.ArrayList scoinGroups = scoinOption.groups;
		bundle.putParcelableArrayList("com.valraren.gamesdk.payment.scoin", scoinGroups);
		bundle.putString("com.valraren.gamesdk.pref.apikey", apiKey);
		bundle.putString("com.valraren.gamesdk.pref.sb_apikey", sbApiKey);
		bundle.putParcelable("icon", icon);
		Fragment fragment = new ScoinPaymentFragment();
		bundle.putString("partnerInfo", partnerInfo);
		fragment.setArguments(bundle);
		showFragment(fragment);

	}

	/**
	 * The fragment replaces fragment_container and the transaction is added to the back stack, so
	 * Back returns to this picker.
	 */
	private void showFragment(Fragment fragment)
	{
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.replace(R.id.fragment_container, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public final void onClick(View view)
	{
		// Close finishes the whole host activity; no other view id is handled.
		if (view.getId() == R.id.btn_close)
			getActivity().finish();
	}
}
