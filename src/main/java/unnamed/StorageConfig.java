package unnamed;

import android.os.Build;

/**
 * Device facts sent with requests.
 */
public final class StorageConfig {
	/**
	 * Read once when the class loads. The field is public and not final.
	 */
	public static String osVersion = Build.VERSION.RELEASE;

	private StorageConfig() {
	}
}
