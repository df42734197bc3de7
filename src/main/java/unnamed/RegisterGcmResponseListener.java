/*
 * Logs the server's reply to a GCM registration upload and sends an analytics event:
 * RegisterGCM_Success when error_code is 0, and RegisterGCM_Error for any other code. A reply
 * without an integer error_code throws JSONException, which is printed, and no event is sent.
 */
package unnamed;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterGcmResponseListener implements Response.Listener<JSONObject>  {
    private RegisterFragment owner;

    RegisterGcmResponseListener(RegisterFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onResponse(JSONObject json)
    {
        this.owner.logger.info(this.owner.tag, json.toString());
        try
        {
            if (json.getInt("error_code") == 0)
            {
                this.owner.tracker.send(new HitBuilders.EventBuilder().setCategory("RegisterGCM_Success").build());

            } else
            {
                this.owner.tracker.send(new HitBuilders.EventBuilder().setCategory("RegisterGCM_Error").build());
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
