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
    
	public static SdkConfig parse(JSONObject json) {
		SdkConfig config = new SdkConfig();
		try {
			if(json.has("data")) {
				json = json.getJSONObject("data");
			}
			config.checkUpdate = json.getBoolean("checkUpdate");
			JSONArray loginMethods = json.getJSONArray("loginMethods");
			int count = 0;
			List<String> _loginMethods = new ArrayList<String>();
			while (count < loginMethods.length()) {
				_loginMethods.add(loginMethods.getString(count++));
			}
			config.loginMethods = _loginMethods;
			JSONObject gameCurrencyJson = json.getJSONObject("gameCurrency");
			IconInfo _gameCurrency = new IconInfo();
			_gameCurrency.value = gameCurrencyJson.getString("data");
			_gameCurrency.name = gameCurrencyJson.getString("type");
			config.gameCurrency = _gameCurrency;
			
			// Parse payment method config.
			loginMethods = json.getJSONArray("paymentMethods");
			List<PaymentOption> paymentMethods = new ArrayList<PaymentOption>();
			int count_1 = 0;
			while (count_1 < loginMethods.length()) {
				JSONObject jSon = loginMethods.getJSONObject(count_1++);
				PaymentOption paymentOption = new PaymentOption();
				paymentOption.type = jSon.getString("method");

				if (jSon.has("options")) {
					JSONArray jsonArray = jSon.getJSONArray("options");
					List<ScoinGroup> amounts = new ArrayList<ScoinGroup>();

					for (int i = 0; i < jsonArray.length(); i++) {
						ScoinGroup scoins = new ScoinGroup();
						JSONObject options = jsonArray.getJSONObject(i);
						JSONArray jsonArray2 = options.getJSONArray("amounts");
						List<ScoinAmount> options2 = new ArrayList<ScoinAmount>();
						for (int j = 0; j < jsonArray2.length(); j++) {
							JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
							ScoinAmount option2 = new ScoinAmount();
							option2.amount = jsonObject2.getDouble("amount");
							option2.gameCurrency = jsonObject2.getDouble("gameCurrency");
							options2.add(option2);
						}

						scoins.amounts = options2;
						if (TextUtils.isEmpty(""))
							scoins.currency = options.getString("currency");
						else
							scoins.currency = "";

						amounts.add(scoins);
					}
					paymentOption.groups = (ArrayList<ScoinGroup>) amounts;
				}
				
				if (jSon.has("items")) {
					JSONArray jsonArray = jSon.getJSONArray("items");
					List<ProductInfo> products = new ArrayList<ProductInfo>();

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						ProductInfo productInfo = new ProductInfo();

						productInfo.productId = jsonObject2.getString("productid");
						productInfo.name = jsonObject2.getString("name");
						productInfo.price = jsonObject2.getString("price");
						productInfo.gameCurrency = jsonObject2.getDouble("gameCurrency");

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
