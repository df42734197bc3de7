/*
 * Handles a failed device-history request for DeviceHistoryFragment. It closes the fragment's
 * progress dialog, prints the error and sends an analytics event whose category ends with the
 * error message. It then shows the empty-list text.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;

final class DeviceHistoryErrorListener implements Response.ErrorListener {
  private DeviceHistoryFragment fragment;

  DeviceHistoryErrorListener(DeviceHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    fragment.progressDialog.dismiss();
    error.printStackTrace();
    fragment.tracker.send(new HitBuilders.EventBuilder().setCategory("Connect_SV_Error_DeviceHistory" + error.getMessage()).build());
    fragment.emptyText.setVisibility(View.VISIBLE);
  }
}
