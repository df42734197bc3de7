/*
 * Handles the SMS syntax response for SmsPaymentFragment: it logs the raw JSON, closes the loading
 * dialog and branches on the status and error_code fields. On success it parses the carriers,
 * appends a placeholder entry and installs the spinner and amount adapters. Error -2 starts
 * AuthenActivity with login methods read from a config.sdk file, and any other error shows the
 * server message. JSON errors are only printed, leaving the screen without carriers.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class SmsPaymentResponseListener implements Response.Listener<JSONObject> {
    private SmsPaymentFragment fragment;

    SmsPaymentResponseListener(SmsPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject json) {
        fragment.logger.info(fragment.tag, json.toString());
        fragment.progressDialog.dismiss();
        try {
            // Both fields are required; a missing one throws JSONException and skips all handling
            // below.
            boolean status = json.getBoolean("status");
            int errorCode = json.getInt("error_code");
            if (status && errorCode == 0) {
                fragment.tracker.send(new HitBuilders.EventBuilder().setCategory(
                        "Payment_SMSSyntax_Success"
                ).build());
                SmsSyntaxResponse response = SmsSyntaxResponse.fromJson(json);
                // A null parse result leaves carriers unset, so onItemSelected keeps ignoring
                // selections.
                if (response != null) {
                    fragment.carriers = response.getTelcoOptions();
                    // add placeholder entry
                    fragment.carriers.add(new CarrierItem("Chọn nhà mạng"));
                    fragment.carrierAdapter = new CarrierAdapter(fragment.context, R.layout.card_item, fragment.carriers);
                    fragment.carrierSpinner.setAdapter(fragment.carrierAdapter);
                    fragment.carrierSpinner.setSelection(fragment.carriers.size());
                    // The amount list gets its adapter only here, after a successful response.
                    fragment.listView.setAdapter(fragment.amountAdapter);
                }

            } else {
                // -2 starts AuthenActivity instead of showing a message.
                if (errorCode == -2) {
                    try {
                        // The config file is read and parsed on every -2 response; any failure
                        // here, including a loginMethods list that is not an ArrayList, is caught
                        // and only printed.
                        String configText = AppUtils.readFile(fragment.context.getPackageName(), "config.sdk");
                        SdkConfig config = SdkConfig.parse(new JSONObject(configText));
                        Intent intent = new Intent(fragment.context, AuthenActivity.class);
                        Bundle args = new Bundle();
                        args.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) config.loginMethods);
                        intent.putExtras(args);
                        fragment.context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A missing message field throws JSONException, so no dialog is shown.
                    String message = json.getString("message");
                    fragment.tracker.send(new HitBuilders.EventBuilder().setCategory(
                            "Payment_SMSSyntax_Error: " + message
                    ).build());
                    DialogUtil.showMessage(fragment.context, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
