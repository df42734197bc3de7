/*
 * Parses one purchase's JSON into fields and keeps the raw JSON, signature and item type as given.
 * A missing key becomes an empty string or zero, but malformed JSON makes the constructor throw
 * JSONException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Play purchase, read from the INAPP_PURCHASE_DATA json Play returns with its signature.
 */
public final class Purchase {
	final String itemType;
	final String originalJson;
	final String signature;
	String orderId;
	String packageName;
	String sku;
	long purchaseTime;
	int purchaseState;
	String developerPayload;
	String token;

	public Purchase(String itemType, String json, String signature) throws JSONException {
		this.itemType = itemType;
		this.originalJson = json;
		this.signature = signature;
		JSONObject o = new JSONObject(json);
		orderId = o.optString("orderId");
		packageName = o.optString("packageName");
		sku = o.optString("productId");
		purchaseTime = o.optLong("purchaseTime");
		purchaseState = o.optInt("purchaseState");
		developerPayload = o.optString("developerPayload");
		// token is used when present; otherwise purchaseToken; otherwise an empty string.
		token = o.optString("token", o.optString("purchaseToken"));
	}
}
