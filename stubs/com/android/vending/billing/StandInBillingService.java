/*
 * Stand-in for the Play Store's billing service behind IInAppBillingService (no Play Store runs
 * here). It answers unpaid: getBuyIntent returns response code 1 and no purchase is made. Only a
 * test's own call to setPaying(true) makes it sell: then getBuyIntent returns a buy intent whose
 * Intent carries the result Play would return (RESPONSE_CODE 0, INAPP_PURCHASE_DATA,
 * INAPP_DATA_SIGNATURE signed SHA1withRSA with this stand-in's own key, see publicKey()), and the
 * purchase stays owned until consumed. It knows no SKU details.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class StandInBillingService extends IInAppBillingService.Stub {
    private static boolean paying;
    private static KeyPair keys;

    private final Context context;
    /** Owned, unconsumed purchases: token -> purchase data. */
    private final Map<String, String> owned = new LinkedHashMap<String, String>();
    private int orders;

    public StandInBillingService(Context context) {
        this.context = context;
    }

    public static void setPaying(boolean pay) {
        paying = pay;
    }

    /** The Base64 X.509 public key that verifies this stand-in's signatures. */
    public static synchronized String publicKey() {
        return Base64.encodeToString(keys().getPublic().getEncoded(), Base64.NO_WRAP);
    }

    private static synchronized KeyPair keys() {
        if (keys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                keys = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keys;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Reports billing as supported (0) for any version, package and type, whereas Play answers
        // according to what the device and account support.
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        // The details list is always empty, whereas Play returns a JSON entry for each known SKU
        // asked for in skusBundle.
        answer.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        // Unless setPaying(true) has been called, every buy request fails with response code 1,
        // with no purchase flow as Play would show.
        if (!paying) {
            answer.putInt("RESPONSE_CODE", 1);
            return answer;
        }
        try {
            orders++;
            JSONObject purchase = new JSONObject();
            purchase.put("orderId", "GPA.STANDIN-" + orders);
            purchase.put("packageName", packageName);
            purchase.put("productId", sku);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("developerPayload", developerPayload);
            purchase.put("purchaseToken", "standin-token-" + orders);
            String data = purchase.toString();
            owned.put("standin-token-" + orders, data);
            Intent result = new Intent("com.android.vending.billing.PURCHASE");
            result.putExtra("RESPONSE_CODE", 0);
            result.putExtra("INAPP_PURCHASE_DATA", data);
            result.putExtra("INAPP_DATA_SIGNATURE", sign(data));
            answer.putInt("RESPONSE_CODE", 0);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, orders, result, PendingIntent.FLAG_IMMUTABLE));
        } catch (Exception e) {
            answer.putInt("RESPONSE_CODE", 6);
        }
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        try {
            for (String purchase : owned.values()) {
                skus.add(new JSONObject(purchase).getString("productId"));
                data.add(purchase);
                signatures.add(sign(purchase));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // 8: item not owned
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }

    private static String sign(String data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys().getPrivate());
        signature.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
