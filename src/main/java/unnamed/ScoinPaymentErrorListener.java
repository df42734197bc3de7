/*
 * Handles a payment request for ScoinPaymentFragment that fails at the Volley level. It re-enables
 * the fragment's listView, dismisses the progress dialog, records the localized error in analytics
 * and shows the generic maintenance message.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;

final class ScoinPaymentErrorListener implements Response.ErrorListener {
    private ScoinPaymentFragment fragment;

    ScoinPaymentErrorListener( ScoinPaymentFragment fragment ){
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // ScoinPaymentListener also re-enables the list, so the list becomes usable again whether
        // the request ends in a reply or in an error.
        this.fragment.listView.setEnabled(true);
        this.fragment.progressDialog.dismiss();
        this.fragment.tracker
                .send( (new HitBuilders.EventBuilder()).setCategory( "Connect_SV_Error_PaymentScoin" + error.getLocalizedMessage() ).build());
        DialogUtil.showMessage(this.fragment.context,
                this.fragment.context.getString(R.string.maintain_error_message));
    }
}
