/*
 * Handles a successful config fetch. It logs the response, caches its JSON text in config.sdk for
 * ConfigErrorListener2 to reuse, then parses it into the fragment's config, icon and payment
 * options. With exactly one option it opens that method; with none, null or several it fills the
 * picker list.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

final class ConfigResponseListener implements Response.Listener<JSONObject> {
    private PaymentMethodFragment fragment;

    ConfigResponseListener(PaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        fragment.logger.info(fragment.tag, response.toString());
        // Written before parsing, so a response that SdkConfig.parse rejects is still cached.
        AppUtils.writeToFile(response.toString(), fragment.context.getPackageName(), "config.sdk");
        fragment.progressDialog.dismiss();
        fragment.config = SdkConfig.parse(response);
        fragment.icon = fragment.config.gameCurrency;
        fragment.paymentOptions = fragment.config.paymentMethods;
        if (fragment.paymentOptions == null || fragment.paymentOptions.size() != 1) {
            PaymentMethodFragment.fillPaymentMethods(fragment);
        } else {
            String type = ((PaymentOption) fragment.paymentOptions.get(0)).type;
            PaymentMethodFragment.openPaymentMethod(fragment, type);
        }
    }
}
