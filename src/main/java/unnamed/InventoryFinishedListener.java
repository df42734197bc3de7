package unnamed;

import java.util.List;

/**
 * Inventory read: lists the config's products in their order (Play's price when it knows one),
 * then consumes any owned, valid purchase of them so that it is charged.
 */
final class InventoryFinishedListener {
	private final InAppPurchaseFragment fragment;

	InventoryFinishedListener(InAppPurchaseFragment fragment) {
		this.fragment = fragment;
	}

	final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		InAppPurchaseFragment.getProgressDialog(fragment).dismiss();
		if (result.isFailure()) {
			DialogUtil.showMessage(fragment.context, result.getMessage());
			return;
		}
		List items = InAppPurchaseFragment.getItems(fragment);
		for (ProductInfo product : (List<ProductInfo>) InAppPurchaseFragment.getPaymentItems(fragment)) {
			PaymentItem item = new PaymentItem();
			// Example: Play's price "22.000 ₫" is shown when known, otherwise the config's price
			// text.
			item.type = "gp";
			String price = inventory.getPrice(product.productId);
			item.title = (price != null) ? price : product.price;
			item.value = String.valueOf(product.gameCurrency);
			items.add(item);
		}
		// Items are appended, so the list shows config products in config order.
		InAppPurchaseFragment.getAdapter(fragment).notifyDataSetChanged();
		// Only config products are looked at, so owned SKUs not in the config are never consumed.
		for (ProductInfo product : (List<ProductInfo>) InAppPurchaseFragment.getPaymentItems(fragment)) {
			Purchase purchase = inventory.getPurchase(product.productId);
			if (purchase != null && InAppPurchaseFragment.isPurchaseValid(purchase)) {
				// Shown again for each consume; ConsumeFinishedListener dismisses it when one
				// fails.
				InAppPurchaseFragment.getProgressDialog(fragment).show();
				InAppPurchaseFragment.getIabHelper(fragment).consumeAsync(purchase, fragment.consumeListener);
			}
		}
	}
}
