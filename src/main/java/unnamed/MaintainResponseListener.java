package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Logs the response and closes the holder's progress dialog. The body is not otherwise inspected.
 */
final class MaintainResponseListener implements Response.Listener<JSONObject> {
    private ApiRequestHolder api;

    MaintainResponseListener(ApiRequestHolder api) {
        this.api = api;
    }

    @Override
    public final void onResponse(JSONObject response) {
        api.logger.info(api.tag, response.toString());
        api.progressDialog.dismiss();
    }
}
