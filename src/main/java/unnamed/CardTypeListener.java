/*
 * Decides from status and error_code what CardPaymentFragment shows after its card type request
 * gets an answer, writing straight into the fragment's fields. The dialog is dismissed first on
 * every path. A JSON error is only printed; before cardTypes is assigned, that leaves it unset, so
 * payment stays blocked.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the card spinner from get_card_type ({"data":[{"code","name"}]}), with the placeholder
 * appended and selected. Error -2 opens login again; other errors show the server's message.
 */
final class CardTypeListener implements Response.Listener<JSONObject> {
    private CardPaymentFragment fragment;

    CardTypeListener(CardPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        fragment.logger.info(fragment.tag, response.toString());
        // Dismissed before parsing, so a malformed reply cannot leave the non-cancelable dialog
        // up.
        fragment.progressDialog.dismiss();
        try {
            boolean status = response.getBoolean("status");
            int errorCode = response.getInt("error_code");
            // Both must hold; a true status with a nonzero code falls to the branches below.
            if (status && errorCode == 0) {
                JSONArray data = response.getJSONArray("data");
                List cards = new ArrayList();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject card = data.getJSONObject(i);
                    // getString throws when code or name is missing, aborting the whole list
                    // through the outer catch, so nothing is assigned.
                    cards.add(new CardInfo(card.getString("code"), card.getString("name")));
                }
                // The placeholder has an empty code and is always last; onClick rejects it by
                // position.
                cards.add(new CardInfo("", fragment.context.getString(R.string.card_type_hint)));
                fragment.cardTypes = cards;
                fragment.cardSpinner.setAdapter(new CardAdapter(fragment.context, R.layout.card_item, cards));
                // Example: two types make cards.size() 3, with the placeholder at 2; selection
                // starts at 3, one past the last entry, which onClick refuses like the
                // placeholder.
                fragment.cardSpinner.setSelection(cards.size());
            } else if (errorCode == -2) {
                try {
                    // Any failure reading or parsing config.sdk, or starting the activity, is only
                    // printed and the user stays here.
                    String content = AppUtils.readFile(fragment.context.getPackageName(), "config.sdk");
                    SdkConfig config = SdkConfig.parse(new JSONObject(content));
                    Intent intent = new Intent(fragment.context, AuthenActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast needs loginMethods to be an ArrayList at runtime; otherwise the
                    // ClassCastException is caught below.
                    bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) config.loginMethods);
                    intent.putExtras(bundle);
                    fragment.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A reply without "message" throws here, so no dialog is shown at all.
                DialogUtil.showMessage(fragment.context, response.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
