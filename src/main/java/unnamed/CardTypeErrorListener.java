package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

/**
 * Network failure while loading the card types: the dialog closes and the maintenance message
 * shows.
 */
final class CardTypeErrorListener implements Response.ErrorListener {
    private CardPaymentFragment fragment;

    CardTypeErrorListener(CardPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The card list stays null after this, so onClick keeps refusing payment until the types
        // load.
        fragment.progressDialog.dismiss();
        DialogUtil.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
    }
}
