package unnamed;

import java.io.File;

/**
 * Shared constants for account flows.
 */
public final class AccountTypes {
	/** The phone number is checked on every loginCountInterval-th login. */
	public static final int loginCountInterval = 5;
	/** acc.type of a payment flow; 0 is the user-info flow. */
	public static final int PAYMENT = 1;
	/** update_type of a phone update from the account screen; 0 is the login flow. */
	public static final int UPDATE_TYPE_USER_INFO = 1;
	/** Where update APKs are downloaded. */
	public static final String directory = AppUtils.storageDir + "Update" + File.separator;

	/**
	 * directory is fixed when this class loads, so later changes to AppUtils.storageDir do not
	 * reach it.
	 */
	private AccountTypes() {
	}
}
