/*
 * Volley error handler for the SMS syntax request: it closes the fragment's loading dialog, sends
 * an analytics event whose category carries the Volley error message, and shows the maintenance
 * message.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;

final class SmsPaymentErrorListener implements Response.ErrorListener {
    private SmsPaymentFragment fragment;

    SmsPaymentErrorListener(SmsPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        fragment.progressDialog.dismiss();
        fragment.tracker.send(new HitBuilders.EventBuilder().setCategory(
                "Connect_SV_Error_SMSSyntax " + volleyError.getMessage()
        ).build());
        DialogUtil.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
    }
}
