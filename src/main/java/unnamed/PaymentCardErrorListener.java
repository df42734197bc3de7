/*
 * Handles a network failure of a card-payment request for CardPaymentFragment. It closes the
 * fragment's progress dialog and sends an analytics event with the error's localized message
 * appended. It then shows the generic maintenance message rather than the error itself.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;

final class PaymentCardErrorListener implements Response.ErrorListener {

  private CardPaymentFragment fragment;

  PaymentCardErrorListener(CardPaymentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    fragment.progressDialog.dismiss();
    fragment.tracker.send(new HitBuilders.EventBuilder().setCategory("Connect_SV_Error_PaymentCard" + error.getLocalizedMessage()).build());
    DialogUtil.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
  }
}
