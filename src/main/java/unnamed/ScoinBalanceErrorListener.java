/*
 * Handles a balance request for ScoinPaymentFragment that fails at the Volley level. It dismisses
 * the progress dialog, sends an analytics event carrying the localized error message and prints
 * the stack trace. No message is shown to the user, and the balance view keeps its current text.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;

final class ScoinBalanceErrorListener implements Response.ErrorListener {

    private ScoinPaymentFragment fragment ;
    ScoinBalanceErrorListener( ScoinPaymentFragment fragment ){
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.fragment.progressDialog.dismiss();
        this.fragment.tracker
                .send( (new HitBuilders.EventBuilder()).setCategory("Connect_SV_Error_ScoinBalance" + error.getLocalizedMessage()).build());
        error.printStackTrace();
    }
}
