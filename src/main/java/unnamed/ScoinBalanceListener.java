/*
 * Handles the balance reply for ScoinPaymentFragment. After logging the raw JSON and dismissing
 * the progress dialog, it branches on "status" and "error_code". Success with a "TotalScoin" entry
 * in "data" writes the formatted amount into balanceView with the amount coloured. Code -2 reopens
 * AuthenActivity with login methods from "config.sdk", and any other failure is only recorded in
 * analytics.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ScoinBalanceListener implements Response.Listener<JSONObject> {
    private ScoinPaymentFragment fragment;
    ScoinBalanceListener( ScoinPaymentFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onResponse( JSONObject response ) {
        this.fragment.logger.info(this.fragment.tag, response.toString());
        this.fragment.progressDialog.dismiss();


        try {
            // Both keys must exist: a missing "status" or "error_code" throws JSONException, which
            // skips every branch.
            boolean status = response.getBoolean("status");
            int errCode = response.getInt("error_code");

            if (status && errCode == 0) {
                this.fragment.tracker
                        .send( (new HitBuilders.EventBuilder()).setCategory("Payment_ScoinBalance_Success").build() );
                JSONObject data = response.getJSONObject("data");

                // Without "TotalScoin", balanceView keeps its previous text even though the
                // request succeeded.
                if (data.has("TotalScoin")) {
                    // The value is read as text and parsed with Double.valueOf. Non-numeric text
                    // throws NumberFormatException, which the JSONException catch below does not
                    // handle, so it propagates out of onResponse.
                    String balance = AppUtils.formatAmount(Double.valueOf(data.getString("TotalScoin"))
                            .doubleValue());
                    // The tv_acc_balance string is a format pattern whose placeholder is filled
                    // with the formatted balance.
                    String balanceText = String
                            .format(this.fragment.resources.getString(R.string.tv_acc_balance), balance);
                    Spannable spannable = new SpannableString(balanceText);
                    // Highlight the amount, which starts at offset 17 of the formatted text
                    spannable.setSpan(new ForegroundColorSpan(-11550231), 17, balance.length() + 17,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    this.fragment.balanceView.setText(spannable);
                }

            } else if (errCode == -2) {
                // Reopen the login screen with the configured login methods
                try {
                    String configText = AppUtils.readFile(this.fragment.context.getPackageName(), "config.sdk");
                    SdkConfig config = SdkConfig.parse(new JSONObject(configText));
                    Intent intent = new Intent(this.fragment.context, AuthenActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList) config.loginMethods);
                    intent.putExtras(bundle);
                    this.fragment.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The server message is only sent to analytics, so on this branch the user sees no
                // feedback.
                String message = response.getString("message");
                this.fragment.tracker.send( ( new HitBuilders.EventBuilder() ).setCategory( "Payment_ScoinBalance_Error" + message ).build() );
            }

        } catch ( JSONException e) {
            e.printStackTrace();
        }

    }
}
