package unnamed;

/**
 * Play's answer to a purchase: a paid one is consumed (ConsumeFinishedListener then charges it);
 * otherwise the message shows, except when the user cancelled (-1005), and nothing is sent.
 */
final class PurchaseFinishedListener {
	private final InAppPurchaseFragment fragment;

	PurchaseFinishedListener(InAppPurchaseFragment fragment) {
		this.fragment = fragment;
	}

	final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		if (result.isFailure()) {
			// A cancelled purchase (-1005) ends silently; every other failure shows Play's
			// message.
			if (result.getResponse() != -1005)
				DialogUtil.showMessage(fragment.context, result.getMessage());
			return;
		}
		// Shown before the asynchronous consume starts; consumeListener gets its result.
		InAppPurchaseFragment.getProgressDialog(fragment).show();
		InAppPurchaseFragment.getIabHelper(fragment).consumeAsync(purchase, fragment.consumeListener);
	}
}
