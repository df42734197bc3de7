package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * What queryInventoryAsync found: the owned purchases and the prices Play knows, by SKU.
 */
public final class Inventory {
	final Map<String, String> prices = new HashMap<String, String>();
	/**
	 * Only purchases whose signature verified are stored.
	 */
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	/** Play's price text for the SKU, or null if Play returned no details for it. */
	public final String getPrice(String sku) {
		return prices.get(sku);
	}

	/**
	 * Null when no verified purchase of the SKU is owned.
	 */
	public final Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
