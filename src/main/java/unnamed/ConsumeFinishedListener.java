package unnamed;

import com.valraren.gamesdk.R;

import java.util.List;

/**
 * A purchase consumed: it is charged to the server (from_inapp) with its product's price and name
 * and Play's order id and token. A failed consume shows its message.
 */
final class ConsumeFinishedListener {
	private final InAppPurchaseFragment fragment;

	ConsumeFinishedListener(InAppPurchaseFragment fragment) {
		this.fragment = fragment;
	}

	final void onConsumeFinished(Purchase purchase, IabResult result) {
		ProductInfo product = null;
		// If product ids repeat, the last matching product wins.
		for (ProductInfo p : (List<ProductInfo>) InAppPurchaseFragment.getPaymentItems(fragment)) {
			if (p.productId.equals(purchase.sku))
				product = p;
		}
		// A SKU missing from the config gets no charge, only the maintenance message.
		if (result.isFailure() || product == null) {
			InAppPurchaseFragment.getProgressDialog(fragment).dismiss();
			DialogUtil.showMessage(fragment.context, result.isFailure() ? result.getMessage()
					: fragment.context.getString(R.string.maintain_error_message));
			return;
		}
		// Price and name come from the config's product, not from Play; the order id and token
		// come from Play.
		InAppPurchaseFragment.getApi(fragment).chargeInApp(InAppPurchaseFragment.getSession(fragment).getAccessToken(),
				InAppPurchaseFragment.getPartnerInfo(fragment), product.price, purchase.orderId, product.name, purchase.token,
				InAppPurchaseFragment.createPaymentListener(fragment, product.name, InAppPurchaseFragment.getIcon(fragment).value),
				InAppPurchaseFragment.createErrorListener(fragment));
	}
}
