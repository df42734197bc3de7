/*
 * Finishes login even when the phone-number check request fails: it dismisses the owner's progress
 * dialog, broadcasts the login-success action locally with the session, then closes the activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.models.ScoinSession;

final class PhoneCheckErrorListener implements Response.ErrorListener {
  private final ScoinSession session;
  private LoginFragment owner;

  PhoneCheckErrorListener(final LoginFragment owner, final ScoinSession session) {
    this.owner = owner;
    this.session = session;
  }

  @Override
  public final void onErrorResponse(final VolleyError error) {
    owner.progressDialog.dismiss();
    // Same action and user extra key as the success path in PhoneCheckSuccessListener, so
    // receivers see both outcomes alike.
    Intent intent = new Intent("com.scoin.login.success");
    Bundle extra = new Bundle();
    extra.putParcelable("com.valraren.gamesdk.user", session);
    intent.putExtras(extra);
    LocalBroadcastManager.getInstance(owner.getActivity()).sendBroadcast(intent);
    owner.getActivity().finish();
  }
}
