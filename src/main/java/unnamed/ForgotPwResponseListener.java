/*
 * Handles the server's reply to a password reset for ForgotPwFragment. A true status with
 * error_code 0 saves the returned session and replaces the screen with ForgotPwLoginFragment,
 * passing the entered username and password as arguments. Any other reply shows the server's
 * message in a dialog. The progress dialog is closed before parsing, so it also closes when the
 * reply is malformed.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

final class ForgotPwResponseListener implements Response.Listener {

  private ForgotPwFragment fragment;

  ForgotPwResponseListener(ForgotPwFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResponse(Object result) {
    // CASTING JSONOBJECT
    JSONObject response = (JSONObject) result;
    fragment.logger.info(fragment.tag, response.toString());
    fragment.progressDialog.dismiss();
    try {
      boolean status      = response.getBoolean("status");
      int errorCode       = response.getInt("error_code");
      if(status && (errorCode == 0)){

        fragment.tracker.send(new HitBuilders.EventBuilder().setCategory("Forgot_PW_Success").build());
        ScoinSession userSession = ScoinSession.fromJson(response);
        // If no session can be built from the reply, nothing further happens and the user stays on
        // the form.
        if (userSession != null) {
          // Persist session
          fragment.sessionStore.saveSession(userSession);
          Fragment loginFragment = new ForgotPwLoginFragment();
          FragmentTransaction fragmentTransaction = this.fragment.getFragmentManager().beginTransaction();
          fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
          fragmentTransaction.replace(R.id.container, loginFragment);
          fragmentTransaction.addToBackStack(null);

          // Arguments are attached before commit, so the new fragment has them when it is created.
          Bundle bundle = new Bundle();
          bundle.putString("com.valraren.gamesdk.user_pw", fragment.passwordInput.getText().toString());
          bundle.putString("com.valraren.gamesdk.user_name", fragment.usernameInput.getText().toString());
          loginFragment.setArguments(bundle);
          fragmentTransaction.commit();

        }
      } else {
        // Show error
        String message = response.getString("message");
        // A reply without a message key throws before this point and is only printed, so no dialog
        // appears.
        fragment.tracker.send(new HitBuilders.EventBuilder().setCategory("Forgot_PW_Error" + message).build());
        DialogUtil.showMessage(fragment.context, message);
      }
    } catch (JSONException jse) {
      jse.printStackTrace();
    }
  }
}
