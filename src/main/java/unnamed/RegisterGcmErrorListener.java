/*
 * Reports a failed GCM registration upload to analytics. The event category is a fixed prefix
 * joined directly to the error's localized message, so a null message produces a category ending
 * in null.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;

final   class RegisterGcmErrorListener implements Response.ErrorListener {

    private RegisterFragment owner;

    RegisterGcmErrorListener(RegisterFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.owner.tracker.send(new HitBuilders.EventBuilder().setCategory("Connect_SV_Error_RegisterGCM" + volleyError.getLocalizedMessage()).build());
    }
}
