/*
 * Volley success handler for an ApiRequestHolder request: it logs the raw JSON under the holder's
 * tag and closes its progress dialog, reading no field of the response.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

final class MaintainResponseListener implements Response.Listener<JSONObject> {
    private ApiRequestHolder fragment;

    MaintainResponseListener(ApiRequestHolder fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        fragment.logger.info(fragment.tag, response.toString());
        fragment.progressDialog.dismiss();
    }
}
