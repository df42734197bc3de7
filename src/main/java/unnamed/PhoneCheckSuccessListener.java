/*
 * Handles the phone-number check reply for a logged-in session. With a phone number on file, the
 * login ends with a local success broadcast and the activity closes. Without one, the update
 * screen opens, and a refused check takes the error listener's path.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneCheckSuccessListener implements Response.Listener {
  private final ScoinSession session;
  private LoginFragment owner;

  PhoneCheckSuccessListener(final LoginFragment owner, final ScoinSession session) {
    this.owner = owner;
    this.session = session;
  }

  @Override
  public final void onResponse(final Object jsonObject) {
    JSONObject json = (JSONObject) jsonObject;
    owner.logger.info(owner.tag, json.toString());
    owner.progressDialog.dismiss();
    owner.tracker.send(new HitBuilders
        .EventBuilder()
        .setCategory("Check_PhoneUpdated_Success").build());
    try {
      boolean status = json.getBoolean("status");
      int error_code = json.getInt("error_code");
      if (status && error_code == 0) {
        JSONObject data = json.getJSONObject("data");
        // mobile counts as set only if the key exists, its text is not "null", which org.json
        // returns for a JSON null, and it is not empty; so {"mobile": null} opens the update
        // screen.
        if (data.has("mobile") && !"null".equals(data.getString("mobile")) && !TextUtils.isEmpty
            (data.getString("mobile"))) {
          Intent intent = new Intent("com.scoin.login.success");
          Bundle extra = new Bundle();
          extra.putParcelable("com.valraren.gamesdk.user", session);
          intent.putExtras(extra);
          LocalBroadcastManager.getInstance(owner.getActivity()).sendBroadcast(intent);
          owner.getActivity().finish();
        } else {
          LoginFragment.showUpdateFragment(owner, session);
        }
      } else {
        // A refused check still logs the user in, as a failed request does.
        LoginFragment.createPhoneCheckErrorListener(owner, session).onErrorResponse(new VolleyError());
      }
    } catch (JSONException e) {
      // A reply missing status, error_code or data lands here; the dialog is already dismissed and
      // nothing else happens.
      e.printStackTrace();
    }
  }
}
