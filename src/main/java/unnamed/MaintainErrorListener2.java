package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

/**
 * On any network error the dialog is closed and the generic maintenance message is shown.
 */
final class MaintainErrorListener2 implements Response.ErrorListener {
    private ApiRequestHolder api;

    MaintainErrorListener2(ApiRequestHolder api) {
        this.api = api;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        api.progressDialog.dismiss();
        DialogUtil.showMessage(api.context, api.context.getString(R.string.maintain_error_message));
    }
}
