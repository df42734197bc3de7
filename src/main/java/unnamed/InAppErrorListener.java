/*
 * Handles a failed payment request for InAppPurchaseFragment: closes its progress dialog, logs an
 * analytics event whose category ends with the error text, and prints the stack trace; no message
 * is shown to the user.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;

final class InAppErrorListener implements Response.ErrorListener {
       
       private InAppPurchaseFragment fragment;

       InAppErrorListener(InAppPurchaseFragment inAppPurchaseFragment) {
                this.fragment = inAppPurchaseFragment;
        }

       @Override
       public final void onErrorResponse(VolleyError error) {
                // Private fragment fields are reached through the fragment's static accessors.
                InAppPurchaseFragment.getProgressDialog(fragment).dismiss();
				InAppPurchaseFragment.getTracker(fragment).send(new HitBuilders.EventBuilder().setCategory("Connect_SV_Error_InApp" + error.getLocalizedMessage()).build());
                error.printStackTrace();
        }

}
