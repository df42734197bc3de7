/*
 * Interprets the device-history reply for DeviceHistoryFragment from its status and error_code.
 * The progress dialog is dismissed before parsing, so it closes even when a key is missing and the
 * JSONException is only printed. On success the list is filled through DeviceHistoryParser and
 * DeviceAdapter. Code -2 sends the user to AuthenActivity with the configured login methods, and a
 * false status with code 1 shows the empty text.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.AuthenActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceHistoryResponseListener implements Response.Listener<JSONObject> {

  private DeviceHistoryFragment fragment;

  DeviceHistoryResponseListener(DeviceHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResponse(JSONObject response) {
    fragment.logger.info(fragment.tag, response.toString());
    fragment.progressDialog.dismiss();
    try {
      boolean status      = response.getBoolean("status");
      int errorCode       = response.getInt("error_code");

      // Example: status true with error_code 0 but no device entries hides the empty text, then
      // shows it again.
      if(status && (errorCode == 0)){
        fragment.tracker.send(new HitBuilders.EventBuilder().setCategory("DeviceHistory_Success").build());
        // Hidden on success, and shown again when the parsed list is empty.
        fragment.emptyText.setVisibility(View.GONE);
        fragment.devices = DeviceHistoryParser.parse(response);
        if(null != fragment.devices && fragment.devices.size() > 0){
          fragment.adapter = new DeviceAdapter(fragment.context, fragment.devices);
          fragment.deviceList.setAdapter(fragment.adapter);
          fragment.adapter.notifyDataSetChanged();
        } else {
          fragment.emptyText.setVisibility(View.VISIBLE);
        }

      } else if(errorCode == -2){
        try {
          String sdkConfigStr = AppUtils.readFile(fragment.context.getPackageName(), "config.sdk");
          SdkConfig sdkConfig = SdkConfig.parse(new JSONObject(sdkConfigStr));

          Intent authenIntent = new Intent(fragment.context, AuthenActivity.class);
          Bundle bundle = new Bundle();
          // The login methods from config.sdk are passed to AuthenActivity under this key as a
          // string list.
          bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList) sdkConfig.loginMethods);
          authenIntent.putExtras(bundle);

          fragment.context.startActivity(authenIntent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // Show error
      else if (!status && errorCode == 1){
        // Only a false status with code 1 reaches here; other combinations leave the screen as it
        // is, apart from the closed dialog.
        fragment.emptyText.setVisibility(View.VISIBLE);
        fragment.tracker.send(new HitBuilders.EventBuilder().setCategory("DeviceHistory_Error_Or_Empty" + errorCode).build());
      }
    } catch (JSONException jse) {
      jse.printStackTrace();
    }
  }
}
