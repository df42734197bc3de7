package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Error path of the config fetch. It falls back to the cached config, or to a default login-only
 * config when nothing is cached.
 */
final     class ConfigErrorListener2 implements Response.ErrorListener{

    private PaymentMethodFragment fragment;

    ConfigErrorListener2(PaymentMethodFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError)
    {
        String str;

        this.fragment.progressDialog.dismiss();
        try {
            str = AppUtils.readFile(this.fragment.context.getPackageName(), "config.sdk");
            // With no cache, paymentOptions stays unset and the list stays empty; only login
            // methods get defaults.
            if (TextUtils.isEmpty(str) || str == null) {
                this.fragment.config = new SdkConfig();
                ArrayList arrayList = new ArrayList();
                arrayList.add("LOGIN_SCOIN");
                arrayList.add("LOGIN_FAST");
                arrayList.add("LOGIN_FB");
                arrayList.add("LOGIN_GG");
                arrayList.add("LOGIN_VTCID");
                this.fragment.config.loginMethods = arrayList;
            } else {
                JSONObject jSONObject = new JSONObject(str);
                this.fragment.config = SdkConfig.parse(jSONObject);
                this.fragment.icon = this.fragment.config.gameCurrency;
                this.fragment.paymentOptions = this.fragment.config.paymentMethods;
                // As on the success path, a cached config without payment methods shows the picker.
                if (this.fragment.paymentOptions == null || this.fragment.paymentOptions.size() != 1) {
                    PaymentMethodFragment.fillPaymentMethods(this.fragment);
                } else {
                    str = ((PaymentOption) this.fragment.paymentOptions.get(0)).type;
                    PaymentMethodFragment.openPaymentMethod(this.fragment, str);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        volleyError.printStackTrace();

    }
}
