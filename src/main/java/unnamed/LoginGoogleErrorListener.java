/*
 * Ends a failed Google login request: it dismisses the owner's progress dialog, sends an analytics
 * event and logs the error.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;

final class LoginGoogleErrorListener implements Response.ErrorListener {
  private LoginFragment owner;

  LoginGoogleErrorListener(final LoginFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onErrorResponse(final VolleyError error) {
    owner.progressDialog.dismiss();
    // The error text is appended straight onto the category, with no separator.
    owner.tracker.send(new HitBuilders.EventBuilder().setCategory("Connect_SV_Error_LoginGG" + error.getLocalizedMessage()).build());
    owner.logger.error("Token error", error.getMessage());
  }
}
