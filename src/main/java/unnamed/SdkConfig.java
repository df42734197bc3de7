/*
 * Turns the get-config JSON into an SdkConfig holding the update flag, login method names, game
 * currency icon info and payment options. Payment options carry optional amount groups and product
 * items. All parsing happens in one static pass whose single catch returns whatever was filled
 * before a failure.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkConfig {
	boolean checkUpdate;
    public List paymentMethods;
    public List loginMethods;
    public IconInfo gameCurrency;
    
	/**
	 * On a JSONException the stack trace is printed and the partly filled config is returned;
	 * fields set before the failing key keep their values and later ones stay null or false. For
	 * example, a missing "gameCurrency" leaves checkUpdate and loginMethods set but gameCurrency
	 * and paymentMethods null.
	 */
	public static SdkConfig parse(JSONObject json) {
		SdkConfig config = new SdkConfig();
		try {
			// Accepts both a response wrapped in a "data" object and an unwrapped one, reading
			// keys from whichever level holds them.
			if(json.has("data")) {
				json = json.getJSONObject("data");
			}
			config.checkUpdate = json.getBoolean("checkUpdate");
			JSONArray methodArray = json.getJSONArray("loginMethods");
			int count = 0;
			List<String> loginMethods = new ArrayList<String>();
			while (count < methodArray.length()) {
				loginMethods.add(methodArray.getString(count++));
			}
			config.loginMethods = loginMethods;
			JSONObject gameCurrencyJson = json.getJSONObject("gameCurrency");
			IconInfo gameCurrency = new IconInfo();
			// The currency value comes from the "data" key and its name from "type".
			gameCurrency.value = gameCurrencyJson.getString("data");
			gameCurrency.name = gameCurrencyJson.getString("type");
			config.gameCurrency = gameCurrency;
			
			// Parse payment method config.
			methodArray = json.getJSONArray("paymentMethods");
			List<PaymentOption> paymentMethods = new ArrayList<PaymentOption>();
			int paymentCount = 0;
			while (paymentCount < methodArray.length()) {
				JSONObject methodJson = methodArray.getJSONObject(paymentCount++);
				PaymentOption paymentOption = new PaymentOption();
				paymentOption.type = methodJson.getString("method");

				// "options" is optional; when absent the option's groups are left unset rather
				// than empty.
				if (methodJson.has("options")) {
					JSONArray groupArray = methodJson.getJSONArray("options");
					List<ScoinGroup> groups = new ArrayList<ScoinGroup>();

					for (int i = 0; i < groupArray.length(); i++) {
						ScoinGroup group = new ScoinGroup();
						JSONObject groupJson = groupArray.getJSONObject(i);
						// Each group needs an "amounts" array, and every amount entry needs
						// numeric "amount" and "gameCurrency", or parsing stops.
						JSONArray amountArray = groupJson.getJSONArray("amounts");
						List<ScoinAmount> amounts = new ArrayList<ScoinAmount>();
						for (int j = 0; j < amountArray.length(); j++) {
							JSONObject amountJson = amountArray.getJSONObject(j);
							ScoinAmount amount = new ScoinAmount();
							amount.amount = amountJson.getDouble("amount");
							amount.gameCurrency = amountJson.getDouble("gameCurrency");
							amounts.add(amount);
						}

						group.amounts = amounts;
						if (TextUtils.isEmpty(""))
							group.currency = groupJson.getString("currency");
						else
							group.currency = "";

						groups.add(group);
					}
					// The cast holds because groups was created as an ArrayList.
					paymentOption.groups = (ArrayList<ScoinGroup>) groups;
				}
				
				// "items" is optional too, and an option may carry groups, items, both or neither.
				if (methodJson.has("items")) {
					JSONArray itemArray = methodJson.getJSONArray("items");
					List<ProductInfo> products = new ArrayList<ProductInfo>();

					for (int i = 0; i < itemArray.length(); i++) {
						JSONObject itemJson = itemArray.getJSONObject(i);
						ProductInfo productInfo = new ProductInfo();

						productInfo.productId = itemJson.getString("productid");
						productInfo.name = itemJson.getString("name");
						productInfo.price = itemJson.getString("price");
						productInfo.gameCurrency = itemJson.getDouble("gameCurrency");

						products.add(productInfo);
					}
					paymentOption.items = (ArrayList<ProductInfo>) products;
				}
				
				paymentMethods.add(paymentOption);
			}
			config.paymentMethods = paymentMethods;
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return config;
	}
}
