/*
 * Wraps Play's in-app billing service (API version 3) to buy, list and consume one-time "inapp"
 * products. service and setupDone are package-visible and set from outside. launchPurchaseFlow
 * checks setupDone, but queryInventoryAsync and consumeAsync call service directly.
 * launchPurchaseFlow opens Play's purchase screen and keeps the request code and listener, and the
 * activity must pass its result to handleActivityResult. The two async calls run on new threads
 * and post their answer to the main thread, dropping it if the helper was disposed in the
 * meantime.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app billing (Play billing API 3) for InAppPurchaseFragment, which binds the service and
 * disposes of the helper itself. Purchases are accepted only when their signature verifies with
 * the app's key (meta-data ggkey).
 */
public final class IabHelper {
	private static final String TAG = "IabHelper";

	Context context;
	/**
	 * Gates logDebug; false unless set from outside.
	 */
	boolean debugLogging;
	/**
	 * Read only by launchPurchaseFlow.
	 */
	boolean setupDone;
	/**
	 * Read by checkNotDisposed and by each posted callback before it reaches a listener.
	 */
	boolean disposed;
	ServiceConnection serviceConnection;
	IInAppBillingService service;
	/**
	 * Listener of the latest started purchase; handleActivityResult reports to it.
	 */
	PurchaseFinishedListener purchaseListener;
	private final String signatureKey;
	/**
	 * Request code of the latest started purchase; handleActivityResult ignores results with any
	 * other code.
	 */
	private int requestCode;
	/**
	 * Bound to the main looper, so async listeners always run on the UI thread whatever thread did
	 * the work.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public IabHelper(Context ctx, String key) {
		// Keeps the application context so the helper holds no activity.
		context = ctx.getApplicationContext();
		signatureKey = key;
	}

	final void checkNotDisposed() {
		if (disposed)
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
	}

	final void logDebug(String msg) {
		if (debugLogging)
			Log.d(TAG, msg);
	}

	/** Answers through the listener when the purchase cannot start; otherwise Play's screen opens. */
	public final void launchPurchaseFlow(Activity act, String sku, String type, int req, PurchaseFinishedListener listener, String payload) {
		checkNotDisposed();
		if (!setupDone) {
			listener.onIabPurchaseFinished(new IabResult(-1008, "In-app billing is not set up."), null);
			return;
		}
		try {
			logDebug("Constructing buy intent for " + sku);
			// The payload is handed to Play with the request; type comes from the caller.
			Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, type, payload);
			// A missing RESPONSE_CODE counts as 0 here.
			int response = getResponseCode(buyIntentBundle);
			if (response != 0) {
				listener.onIabPurchaseFinished(new IabResult(response, "Không thể mua vật phẩm (mã " + response + ")"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Stored only once the buy intent exists, so a failed start leaves the previous
			// request's code and listener in place.
			requestCode = req;
			purchaseListener = listener;
			// Play's answer comes back in the activity's onActivityResult with req as its request
			// code.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), req, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			listener.onIabPurchaseFinished(new IabResult(-1004, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(-1001, "Remote exception while starting purchase flow"), null);
		}
	}

	/** Takes Play's answer to launchPurchaseFlow; false for another request code. */
	public final boolean handleActivityResult(int req, int res, Intent data) {
		// Compared before the disposed check, so other requests' results are passed on even after
		// disposal.
		if (req != requestCode)
			return false;
		checkNotDisposed();
		PurchaseFinishedListener listener = purchaseListener;
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(-1002, "Null data in IAB result"), null);
			return true;
		}
		int response = getResponseCode(data.getExtras());
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Parsing comes before verification, so a failed signature check (-1003) still hands the
		// parsed purchase to the listener.
		if (res == Activity.RESULT_OK && response == 0) {
			Purchase purchase;
			try {
				purchase = new Purchase("inapp", purchaseData, dataSignature);
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(-1002, "Failed to parse purchase data."), null);
				return true;
			}
			if (!verifyPurchase(purchaseData, dataSignature)) {
				listener.onIabPurchaseFinished(new IabResult(-1003, "Signature verification failed for sku " + purchase.sku), purchase);
				return true;
			}
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		} else if (res == Activity.RESULT_OK) {
			// RESULT_OK with a nonzero code passes Play's own code on, with no purchase.
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
		} else if (res == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(-1006, "Unknown purchase response."), null);
		}
		return true;
	}

	/** Owned purchases (and, if asked, Play's prices for skus), read off the UI thread. */
	public final void queryInventoryAsync(final boolean querySkuDetails, final List skus, final InventoryFinishedListener listener) {
		checkNotDisposed();
		// A new thread per call, because the service calls block.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inventory = new Inventory();
				IabResult result = new IabResult(0, "Inventory refresh successful.");
				String packageName = context.getPackageName();
				try {
					String continuation = null;
					// Play pages owned purchases: each reply may carry a continuation token, and
					// the loop asks again with it until the token is null or empty.
					do {
						Bundle owned = service.getPurchases(3, packageName, "inapp", continuation);
						int response = getResponseCode(owned);
						if (response != 0) {
							result = new IabResult(response, "Error refreshing inventory (querying owned items).");
							break;
						}
						ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						for (int i = 0; i < dataList.size(); i++) {
							// The two lists are matched by index; entries that fail verification
							// are skipped silently and never reach the inventory.
							if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
								Purchase purchase = new Purchase("inapp", dataList.get(i), signatureList.get(i));
								inventory.purchases.put(purchase.sku, purchase);
							}
						}
						continuation = owned.getString("INAPP_CONTINUATION_TOKEN");
					} while (!TextUtils.isEmpty(continuation));
					// Prices are asked for only when the owned-items query succeeded.
					if (result.isSuccess() && querySkuDetails) {
						Bundle query = new Bundle();
						// The bundle needs an ArrayList of Strings, so skus must hold only
						// Strings.
						query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
						Bundle details = service.getSkuDetails(3, packageName, "inapp", query);
						int response = getResponseCode(details);
						if (response != 0) {
							result = new IabResult(response, "Error refreshing inventory (querying prices of items).");
						} else {
							for (String json : details.getStringArrayList("DETAILS_LIST")) {
								JSONObject o = new JSONObject(json);
								inventory.prices.put(o.getString("productId"), o.getString("price"));
							}
						}
					}
				} catch (RemoteException e) {
					result = new IabResult(-1001, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(-1002, "Error parsing JSON response while refreshing inventory.");
				}
				final IabResult finalResult = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Drops the answer if dispose happened while the thread ran.
						if (!disposed)
							listener.onQueryInventoryFinished(finalResult, inventory);
					}
				});
			}
		}).start();
	}

	/** Consumes a purchase off the UI thread, so that it can be bought again. */
	public final void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		checkNotDisposed();
		new Thread(new Runnable() {
			@Override
			public void run() {
				IabResult result;
				try {
					// Consumed by the purchase token; Play's response code decides success.
					int response = service.consumePurchase(3, context.getPackageName(), purchase.token);
					result = (response == 0) ? new IabResult(0, "Successful consume of sku " + purchase.sku)
							: new IabResult(response, "Error consuming sku " + purchase.sku);
				} catch (RemoteException e) {
					result = new IabResult(-1001, "Remote exception while consuming. PurchaseInfo: " + purchase.originalJson);
				}
				final IabResult finalResult = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Same disposal check as the inventory query.
						if (!disposed)
							listener.onConsumeFinished(purchase, finalResult);
					}
				});
			}
		}).start();
	}

	/** Play leaves RESPONSE_CODE out when it is 0, and may send it as an int or a long. */
	private static int getResponseCode(Bundle bundle) {
		// Example: a missing key or a null bundle gives 0; an Integer 7 and a Long 7 both give 7.
		Object code = (bundle == null) ? null : bundle.get("RESPONSE_CODE");
		return (code == null) ? 0 : ((Number) code).intValue();
	}

	/** SHA1withRSA check of Play's signature with the app's Base64 X.509 key. */
	private boolean verifyPurchase(String data, String signature) {
		// An empty key, null data or an empty signature fails without trying.
		if (TextUtils.isEmpty(signatureKey) || data == null || TextUtils.isEmpty(signature))
			return false;
		try {
			// The key is decoded and rebuilt on every check.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(signatureKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// The signature covers the exact JSON text, so its UTF-8 bytes are checked unchanged.
			verifier.update(data.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// Any decoding or crypto error counts as not verified.
			Log.e(TAG, "Purchase verification failed: " + e);
			return false;
		}
	}
}
