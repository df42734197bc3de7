/*
 * Web login screen: initialize prepares prefs, the API client, a progress dialog and the analytics
 * tracker, and onCreateView then loads the client's authorize URL in a JavaScript-enabled WebView.
 * Page events go to WebPageClient and page scripts can call WebLoginStub under the name HTMLOUT;
 * the package-private api, progressDialog, progressView and tag fields stay visible to other
 * classes in the package. Because onCreateView calls api directly, initialize must run first.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valraren.gamesdk.R;

public final class LoginChannelFragment extends BaseFragment implements View.OnClickListener {

	private WebView webView;
	private ImageButton backButton;
	private ImageButton closeButton;
	private PrefsStore prefs;
	ProgressDialog progressDialog;
	View progressView;
	private String clientId;
	private String clientSecret;
	ScoinApiClient api;
	private Tracker tracker;
	final String tag = this.getClass().getSimpleName();
	

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_vtcid, container, false);
		this.webView = (WebView) rootView.findViewById(R.id.wv);
		this.backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		this.closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		// Only close is active; onClick handles no other button.
		this.backButton.setVisibility(View.INVISIBLE);
		this.closeButton.setOnClickListener(this);
		// JavaScript and the HTMLOUT bridge are set before loadUrl so the first page can already
		// use them.
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.addJavascriptInterface(new WebLoginStub(this, getActivity()), "HTMLOUT");
		// Installing the client before loading routes the first navigation through it as well.
		this.webView.setWebViewClient(new WebPageClient(this));
		this.webView.loadUrl(api.getAuthorizeUrl());
		return rootView;
	}

	
	@Override
	protected final void initialize() {
		prefs = PrefsStore.getInstance().init(context);
		this.clientId = prefs.getApiKey();
		this.clientSecret = prefs.getSbApiKey();
		this.api = ScoinApiClient.getInstance().init(context, this.clientId, this.clientSecret);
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
		// This override only records the screen view; the screen has no input fields to validate.
		this.tracker.setScreenName("Screen_Login_Channel");
		this.tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	@Override
	public final void onClick(final View v) {
		if (v.getId() == R.id.btn_close) {
			this.getActivity().finish();
		}
	}
	

}
