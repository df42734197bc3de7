/*
 * Handles a failed config fetch for PaymentMethodFragment by falling back to the config last saved
 * in config.sdk. If that file is empty, the fragment gets a fresh SdkConfig holding a fixed list
 * of login method names, and no payment routing happens. Otherwise the cached JSON is parsed and
 * routed the same way as a successful response: it either fills the picker or opens the single
 * payment method. Any exception from reading or parsing is printed and swallowed.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

final     class ConfigErrorListener2 implements Response.ErrorListener{

    private PaymentMethodFragment fragment;

    ConfigErrorListener2(PaymentMethodFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError)
    {
        String data;

        // Dismissed before the cache is read, so the dialog closes even when the fallback throws.
        this.fragment.progressDialog.dismiss();
        try {
            data = AppUtils.readFile(this.fragment.context.getPackageName(), "config.sdk");
            // An empty cache yields a default config whose paymentOptions are never assigned here,
            // so neither the picker fill nor a direct open runs.
            if (TextUtils.isEmpty(data) || data == null) {
                this.fragment.config = new SdkConfig();
                ArrayList methods = new ArrayList();
                methods.add("LOGIN_SCOIN");
                methods.add("LOGIN_FAST");
                methods.add("LOGIN_FB");
                methods.add("LOGIN_GG");
                methods.add("LOGIN_VTCID");
                this.fragment.config.loginMethods = methods;
            } else {
                JSONObject json = new JSONObject(data);
                this.fragment.config = SdkConfig.parse(json);
                this.fragment.icon = this.fragment.config.gameCurrency;
                this.fragment.paymentOptions = this.fragment.config.paymentMethods;
                // As on the success path, a cached config without payment methods shows the picker.
                if (this.fragment.paymentOptions == null || this.fragment.paymentOptions.size() != 1) {
                    PaymentMethodFragment.fillPaymentMethods(this.fragment);
                } else {
                    // Exactly one option skips the picker; for example, a lone PAYMENT_SMS entry
                    // goes straight to openSmsPayment.
                    String type = ((PaymentOption) this.fragment.paymentOptions.get(0)).type;
                    PaymentMethodFragment.openPaymentMethod(this.fragment, type);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // The network error is printed whether or not the cached fallback succeeded.
        volleyError.printStackTrace();

    }
}
