/*
 * Handles the server's reply to a change-password request from ResetPasswordFragment. It logs the
 * raw JSON, dismisses the loading dialog, then branches on "status" and "error_code". Success
 * shows a message, opens UserInfoActivity and finishes the current activity. Code -2 opens
 * AuthenActivity with login methods read from "config.sdk", and any other code shows the server's
 * "message". A JSONException is only printed, so the user sees nothing further.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.UserInfoActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the raw Listener type, so the reply arrives as Object and is cast; a result that is not a
 * JSONObject throws ClassCastException.
 */
final class ResetPasswordListener implements Response.Listener {
    private ResetPasswordFragment fragment;
    ResetPasswordListener (ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onResponse(Object result) {
        JSONObject response = (JSONObject)result;
        this.fragment.logger.info(this.fragment.tag, response.toString());
        this.fragment.loadingDialog.dismiss();

        try {
            // Throws JSONException when "error_code" is missing or not numeric, which skips every
            // branch; the dialog has already been dismissed by then.
            int errCode = response.getInt("error_code");

            // Both conditions are needed: a status of false with code 0 falls through to the
            // message branch.
            if(response.getBoolean("status") && errCode == 0) {
                this.fragment.tracker.send( (new HitBuilders.EventBuilder()).setCategory("ChangePW_Succcess").build() );
                DialogUtil.showMessage( this.fragment.context
                        , this.fragment.context.getString(R.string.notifi_update_pw_success));
                Intent intent = new Intent(this.fragment.context, UserInfoActivity.class);
                this.fragment.context.startActivity(intent);
                // Finishing the activity after starting UserInfoActivity means pressing back there
                // does not return to this reset form.
                this.fragment.getActivity().finish();
            } else if(errCode == -2) {
                // Reopen the login screen with the configured login methods
                try {
                    String configText = AppUtils.readFile(this.fragment.context.getPackageName(), "config.sdk");
                    SdkConfig config = SdkConfig.parse(new JSONObject(configText));
                    Intent intent = new Intent(this.fragment.context, AuthenActivity.class);
                    Bundle bundle = new Bundle();
                    // The raw cast only succeeds when loginMethods is an ArrayList. Any failure in
                    // reading, parsing or casting is caught below, and then no screen opens.
                    // Unlike the success branch, this branch leaves the current activity open.
                    bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList) config.loginMethods);
                    intent.putExtras(bundle);
                    this.fragment.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // If "message" is absent, getString throws, and the outer catch only prints the
                // stack trace.
                String msg = response.getString("message");
                this.fragment.tracker.send( (new HitBuilders.EventBuilder()).setCategory("ChangePW_Error" + msg).build() );
                DialogUtil.showMessage( this.fragment.context , msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
