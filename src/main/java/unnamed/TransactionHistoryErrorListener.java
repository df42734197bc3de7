/*
 * Handles a history request that fails at the Volley level. It dismisses the loading dialog,
 * prints the error, sends an analytics event with the error message and makes the fragment's
 * emptyView visible. A failed request therefore looks to the user the same as having no
 * transactions.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;

final class TransactionHistoryErrorListener implements Response.ErrorListener {

    private TransactionHistoryFragment fragment;
    TransactionHistoryErrorListener(TransactionHistoryFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        this.fragment.loadingDialog.dismiss();
        error.printStackTrace();
        this.fragment.tracker.send( (new HitBuilders.EventBuilder()).setCategory("Connect_SV_Error_TransHistory" + error.getMessage()).build());
        this.fragment.emptyView.setVisibility(View.VISIBLE);
    }
}
