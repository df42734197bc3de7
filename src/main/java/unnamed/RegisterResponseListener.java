/*
 * Handles the server reply to a registration request from RegisterFragment. Success requires both
 * status true and error_code 0. It then records an analytics event, saves the parsed ScoinSession,
 * starts GCM registration with the user's name and id, and on first_login 1 passes the session to
 * handleFirstLogin. Any other reply shows the server's message in a dialog with a dismiss-only
 * button and logs it to analytics.
 */
package unnamed;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterResponseListener implements Response.Listener {
    private RegisterFragment owner;

    RegisterResponseListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        this.owner.logger.info(owner.tag, json.toString());
        this.owner.progressDialog.dismiss();
        try {
            boolean status = json.getBoolean("status");
            int errorCode = json.getInt("error_code");
            // first_login is optional, and an absent key counts as 0, so handleFirstLogin is
            // skipped.
            int firstLogin = 0;
            if (json.has("first_login")) {
                firstLogin = json.getInt("first_login");
            }
            if (status && errorCode == 0) {
                this.owner.tracker.send(new HitBuilders.EventBuilder().setCategory("Register_Success").build());
                ScoinSession session = ScoinSession.fromJson(json);
                this.owner.prefs.saveSession(session);
                RegisterFragment.registerGcm(this.owner, session.userName, session.userId);
                if (firstLogin == 1) {
                    RegisterFragment.handleFirstLogin(this.owner, session);
                    return;
                }
                return;
            }
            // Failure path; a missing message key throws JSONException, caught below, so no dialog
            // appears and no event is sent.
            String message = json.getString("message");
            this.owner.tracker.send(new HitBuilders.EventBuilder().setCategory("Register_Error" + message).build());
            DialogUtil.showMessage(this.owner.context, this.owner.context.getResources().getString(R.string.title_register_err), message, new DismissClickListener2(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
