/*
 * Success callback for the change_mobile request. It logs the reply and closes the progress dialog
 * before branching on status and error_code. A missing status or error_code key throws
 * JSONException, which is only printed, so the user then sees no message.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the change_mobile reply: success moves to the OTP step, error code -2 restarts
 * authentication, any other error shows the server message.
 */
final class UpdatePhoneResponseListener implements Response.Listener<JSONObject> {
  private UpdateFragment fragment;

  UpdatePhoneResponseListener(UpdateFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResponse(JSONObject response) {
    fragment.logger.debug(fragment.tag, response.toString());
    fragment.progressDialog.dismiss();
    try {
      boolean status = response.getBoolean("status");
      int errorCode = response.getInt("error_code");
      // Both conditions are needed. For example, status false with code 0 skips this branch and
      // shows the server message instead.
      if (status && errorCode == 0) {
        UpdatePhoneOtpFragment otpFragment = new UpdatePhoneOtpFragment();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
            R.anim.pop_exit);
        Bundle bundle = new Bundle();
        // The session is passed on only for type 0, matching what UpdateFragment reads. The type
        // and the typed phone are passed on every time.
        if (fragment.updateType == 0) {
          bundle.putParcelable("com.valraren.gamesdk.user", fragment.session);
        }
        bundle.putInt("com.valraren.gamesdk.update_type", fragment.updateType);
        bundle.putString("com.valraren.gamesdk.user_phone",
            fragment.phoneInput.getText().toString());
        otpFragment.setArguments(bundle);
        transaction.replace(R.id.container, otpFragment);
        transaction.addToBackStack(null);
        transaction.commit();
      } else if (errorCode == -2) {
        // Restart authentication with the configured login methods
        try {
          // This reads config.sdk for the package, parses it with SdkConfig and passes its login
          // methods to a new AuthenActivity. Any failure here is only printed: a missing or bad
          // file, or a list that is not an ArrayList.
          String baseConfig = AppUtils.readFile(fragment.context.getPackageName(), "config.sdk");
          SdkConfig sdkConfig = SdkConfig.parse(new JSONObject(baseConfig));
          Intent intent = new Intent(fragment.context, AuthenActivity.class);
          Bundle bundle = new Bundle();
          bundle.putStringArrayList("com.valraren.gamesdk.login.methods",
              (ArrayList<String>) sdkConfig.loginMethods);
          intent.putExtras(bundle);
          fragment.context.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        // A missing message key throws here, and the outer catch only prints the error.
        DialogUtil.showMessage(fragment.getActivity(), response.getString("message"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
