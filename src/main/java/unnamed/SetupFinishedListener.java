package unnamed;

/**
 * Billing setup finished: on success the owned purchases and prices of the fragment's products are
 * queried; on failure the progress dialog closes and the message shows.
 */
final class SetupFinishedListener {
	private final InAppPurchaseFragment fragment;

	SetupFinishedListener(InAppPurchaseFragment fragment) {
		this.fragment = fragment;
	}

	final void onIabSetupFinished(IabResult result) {
		if (result.isFailure()) {
			// Only failure closes the dialog here; on success it stays up while the inventory is
			// queried.
			InAppPurchaseFragment.getProgressDialog(fragment).dismiss();
			DialogUtil.showMessage(fragment.context, result.getMessage());
			return;
		}
		IabHelper helper = InAppPurchaseFragment.getIabHelper(fragment);
		// With no helper no query runs. true also asks for details of productIds.
		if (helper != null)
			helper.queryInventoryAsync(true, fragment.productIds, fragment.inventoryListener);
	}
}
