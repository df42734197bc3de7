/*
 * Shows the devices tied to the stored session, loading them from the server as soon as the
 * fragment is set up. initialize prepares the API client, the progress dialog and the tracker.
 * setupValidators then shows the dialog and requests the list with the stored access token.
 * DeviceHistoryResponseListener and DeviceHistoryErrorListener receive the result and write
 * straight into this fragment's package-visible fields: they dismiss progressDialog, fill devices
 * and adapter, and toggle emptyText.
 */
package unnamed;

import android.app.ProgressDialog;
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

/** List device was logged in */
public final class DeviceHistoryFragment extends BaseFragment {

  final          String          tag          = getClass().getSimpleName();
  private String          apiKey;
  private String          sbApiKey;
  private View progressView;
  private PrefsStore      sessionStore;
  private ScoinApiClient      apiClient;
  DebugLogger               logger;
  Tracker                   tracker;
  ProgressDialog            progressDialog;

  /**
   * These are package-visible so the listeners can show or hide the empty text and set the list
   * adapter.
   */
  ScoinTextView               emptyText;
  ListView                  deviceList;
  DeviceAdapter             adapter;
  List devices;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView      = inflater.inflate(R.layout.fragment_device_history, container, false);
    deviceList    = (ListView) rootView.findViewById(R.id.lv_device);
    // When the view is recreated, for example on return from the back stack, an adapter from an
    // earlier load is reattached so the list does not come back blank.
    if (adapter != null) {
      deviceList.setAdapter(adapter);
    }
    emptyText     = (ScoinTextView) rootView.findViewById(R.id.txt_empty);
    // The message text is fixed; the listeners change only its visibility.
    emptyText.setText("Ch\u01b0a c\u00f3 thi\u1ebft b\u1ecb n\u00e0o");
    return rootView;
  }

  @Override
  protected final void initialize() {
    logger        = new DebugLogger(context);
    sessionStore  = PrefsStore.getInstance().init(context);
    apiKey        = sessionStore.getApiKey();
    sbApiKey      = sessionStore.getSbApiKey();
    apiClient     = ScoinApiClient.getInstance().init(context, apiKey, sbApiKey);

    progressDialog  = new ProgressDialog(context);
    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(context.LAYOUT_INFLATER_SERVICE);
    progressView    = layoutInflater.inflate(R.layout.progress_dialog_with_bg, null);
    ((TextView) progressView.findViewById(R.id.progress_dialog_msg)).setText(context.getString(R.string.loading));

    tracker = AnalyticsTracker.getInstance().configure(getActivity().getApplicationContext()).getTracker(TrackerType.APP_TRACKER);
  }

  /**
   * Starts the device load instead of validating. It needs apiClient, progressDialog and
   * progressView already set by initialize.
   */
  @Override
  protected final void setupValidators() {
    progressDialog.show();
    progressDialog.setContentView(progressView);
    // Get devices
    apiClient.getDevice(sessionStore.getAccessToken(), new DeviceHistoryResponseListener(this), new DeviceHistoryErrorListener(this));
  }

}
