package unnamed;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the register request. A success saves the session and account; a failure shows the
 * server message in a dialog.
 */
final class RegisterResponseListener implements Response.Listener {
    private RegisterFragment owner;

    RegisterResponseListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jSONObject = (JSONObject) response;
        this.owner.logger.info(owner.tag, jSONObject.toString());
        this.owner.progressDialog.dismiss();
        try {
            boolean z = jSONObject.getBoolean("status");
            int i = jSONObject.getInt("error_code");
            // Defaults to 0 when the response omits "first_login", so only an explicit 1 triggers
            // the first-login step.
            int i2 = 0;
            if (jSONObject.has("first_login")) {
                i2 = jSONObject.getInt("first_login");
            }
            // Success needs both status true and error_code 0; either alone counts as a failure.
            if (z && i == 0) {
                this.owner.tracker.send(new HitBuilders.EventBuilder().setCategory("Register_Success").build());
                ScoinSession fromJson = ScoinSession.fromJson(jSONObject);
                this.owner.prefs.saveSession(fromJson);
                RegisterFragment.registerGcm(this.owner, fromJson.userName, fromJson.userId);
                if (i2 == 1) {
                    RegisterFragment.handleFirstLogin(this.owner, fromJson);
                    return;
                }
                return;
            }
            // Throws JSONException when a failure response has no message, so no dialog is shown
            // in that case.
            String string = jSONObject.getString("message");
            this.owner.tracker.send(new HitBuilders.EventBuilder().setCategory("Register_Error" + string).build());
            DialogUtil.showMessage(this.owner.context, this.owner.context.getResources().getString(R.string.title_register_err), string, new DismissClickListener2(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
