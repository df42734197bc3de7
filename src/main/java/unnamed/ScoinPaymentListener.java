/*
 * Handles the payment reply for ScoinPaymentFragment and, on success, hands the transaction to a
 * confirmation dialog. gameAmount and currency are kept from the time the request was made,
 * because only the paid amount comes from the response. On every path the progress dialog is
 * dismissed and listView re-enabled before the JSON is read. Success shows a congratulations
 * dialog handled by ScoinSuccessDialogListener, code -2 reopens AuthenActivity, and any other code
 * shows the server's message.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinTransResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ScoinPaymentListener implements Response.Listener<JSONObject> {
    /**
     * Package-private because ScoinSuccessDialogListener reaches the fragment's context and
     * activity through this field.
     */
    ScoinPaymentFragment fragment;

    /**
     * Both values are fixed for one request and used only to build the success text.
     */
    private final String gameAmount;
    private final String currency;

    ScoinPaymentListener( ScoinPaymentFragment fragment, String gameAmount, String currency ){
        this.fragment = fragment;
        this.gameAmount = gameAmount;
        this.currency = currency;
    }

    @Override
    public final void onResponse( JSONObject response ) {
        this.fragment.logger.info(this.fragment.tag, response.toString());
        this.fragment.progressDialog.dismiss();
        this.fragment.listView.setEnabled(true);

        try {
            boolean status = response.getBoolean("status");
            // A missing "status" or "error_code" throws JSONException, which skips every branch;
            // listView has already been re-enabled by then.
            int errCode = response.getInt("error_code");

            if (status && errCode == 0) {
                this.fragment.tracker.send( (new HitBuilders.EventBuilder()).setCategory("Payment_Scoin_Success").build());
                // If deserialize returns null, nothing is shown and the activity stays open, even
                // though the success event has already been sent to analytics.
                ScoinTransResult transResult = ScoinTransResult.deserialize(response);

                if (transResult != null) {
                    // The success string takes three arguments in this order: amount, gameAmount,
                    // currency.
                    DialogUtil.showMessage(this.fragment.context,
                            this.fragment.context.getResources().getString(R.string.congrats),
                            String.format(this.fragment.context.getResources().getString(R.string.scoin_payment_success),
                                    String.valueOf( transResult.amount), this.gameAmount, this.currency),
                            new ScoinSuccessDialogListener(this, transResult));
                }
            } else if (errCode == -2) {
                // Reopen the login screen with the configured login methods
                try {
                    String configText = AppUtils.readFile(this.fragment.context.getPackageName(), "config.sdk");
                    SdkConfig sdkConfig = SdkConfig.parse( new JSONObject(configText) );
                    Intent intent = new Intent(this.fragment.context, AuthenActivity.class);
                    Bundle bundle = new Bundle();
                    // The raw cast only succeeds when loginMethods is an ArrayList; any failure in
                    // this block is caught and printed, and then no screen opens.
                    bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList) sdkConfig.loginMethods);
                    intent.putExtras(bundle);
                    this.fragment.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String message = response.getString("message");
                this.fragment.tracker.send( (new HitBuilders.EventBuilder()).setCategory("Payment_Scoin_Error:--" + message ).build());
                // The message comes straight from the server; if "message" is missing, getString
                // throws and the outer catch only prints the stack trace.
                DialogUtil.showMessage(this.fragment.context, message);
            }
        } catch ( JSONException e) {
            e.printStackTrace();
        }

    }
}
