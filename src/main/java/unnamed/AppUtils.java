/*
 * Static helpers shared across the SDK. They read device and app facts from system services, the
 * package manager and manifest meta-data, and they offer small formatting and file-name helpers,
 * an MD5 hex digest, and a pair of methods that keep a UTF-8 text file in the app's files
 * directory. Many lookups return "", 0 or null for a missing value or a NameNotFoundException
 * instead of throwing.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;

/**
 * Shared helpers: device and app facts, the cached config file, digests and formatting.
 */
public final class AppUtils {

	/** Directory for the SDK's own files on external storage; ends with a separator. */
	public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "ScoinSDK" + File.separator;

	private AppUtils() {
	}

	/** "tablet10" for extra-large screens, "tablet7" for large ones, else "phone". */
	public static String getDeviceType(Context context) {
		// SCREENLAYOUT_SIZE_MASK keeps only the size bits of screenLayout and drops the other
		// flags packed into it.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		if (size == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			return "tablet10";
		if (size == Configuration.SCREENLAYOUT_SIZE_LARGE)
			return "tablet7";
		return "phone";
	}

	public static boolean checkPlayServices(Context context) {
		// Returns true only when Play services report SUCCESS. Otherwise, if the context is an
		// activity and the error is user-recoverable, Google's error dialog is also shown with
		// request code 9000.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (context instanceof Activity && GooglePlayServicesUtil.isUserRecoverableError(resultCode))
				GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) context, 9000).show();
			return false;
		}
		return true;
	}

	/** versionCode of the app, 0 if unknown. */
	public static int getAppVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Gives an empty string, never null, whether the package or its versionName is missing.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** IMEI, or ANDROID_ID where the IMEI cannot be read. */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
				deviceId = tm.getDeviceId();
		} catch (Exception e) {
			deviceId = null;
		}
		// Falls back to ANDROID_ID when the telephony lookup is empty or throws, as on a device
		// without telephony. The result is "" only when both are missing.
		if (TextUtils.isEmpty(deviceId))
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return deviceId == null ? "" : deviceId;
	}

	public static String getCarrierName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	/** Telephony present and a ready SIM. */
	public static boolean canSendSms(Context context) {
		// Without the telephony feature there is no SIM to check, so it returns false at once.
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
			return false;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** The app's own agency id (meta-data SCOIN_AGENCY_ID), "" if none. */
	public static String getAgencyId(Context context) {
		Bundle metaData = getMetaData(context);
		// Missing meta-data gives "" here, while getFacebookAppId gives null for the same case.
		String agencyId = metaData == null ? null : metaData.getString("SCOIN_AGENCY_ID");
		return agencyId == null ? "" : agencyId;
	}

	public static String getFacebookAppId(Context context) {
		Bundle metaData = getMetaData(context);
		return metaData == null ? null : metaData.getString("com.facebook.sdk.ApplicationId");
	}

	private static Bundle getMetaData(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static Account[] getAccounts(AccountManager accountManager) {
		return accountManager.getAccountsByType("com.google");
	}

	public static String[] getAccountNames(Account[] accounts) {
		String[] names = new String[accounts.length];
		for (int i = 0; i < accounts.length; i++)
			names[i] = accounts[i].name;
		return names;
	}

	public static int dpToPx(Context context, int dp) {
		// Rounds to whole pixels: at density 1.5, 10 dp is 15 px and 3 dp is 4.5, rounded to 5.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an activity start the package installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Last path segment of the url, without its query. */
	public static String getFileName(String url) {
		// For "a/b/app.apk?v=2" the query is cut off and "app.apk" is returned. A url with no '/'
		// is returned whole, because lastIndexOf gives -1.
		String path = url;
		int q = path.indexOf('?');
		if (q >= 0)
			path = path.substring(0, q);
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static String generateFileName() {
		return "IMG_" + System.currentTimeMillis() + ".jpg";
	}

	public static String formatAmount(double amount) {
		// Rounds to a whole number and groups digits in threes with the locale's separator, so
		// 1234567.6 gives 1,234,568 in an English locale.
		return new DecimalFormat("#,###").format(amount);
	}

	public static byte[] readBytes(Context context, Uri uri) throws IOException {
		// A null uri, or a stream the resolver cannot open, is turned into an IOException; readAll
		// then closes the stream it reads.
		if (uri == null)
			throw new IOException("No uri");
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null)
			throw new IOException("Cannot open " + uri);
		return readAll(in);
	}

	/** Reads the stream to its end and closes it. */
	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Lowercase hex MD5 of the UTF-8 bytes. */
	public static String md5(String data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** The session hash that ScoinSession.fromJson compares with the server's. */
	public static String hash(String data) {
		return md5(data);
	}

	/** The app's files directory, found from the package name. */
	private static File filesDir(String packageName) {
		try {
			// Gets the running application through the non-public
			// ActivityThread.currentApplication by reflection. Its real files directory is used
			// only when its package matches; otherwise the usual /data/data path is built.
			Context app = (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			if (app != null && packageName.equals(app.getPackageName()))
				return app.getFilesDir();
		} catch (Exception e) {
			// fall back to the usual path
		}
		return new File("/data/data/" + packageName + "/files");
	}

	/** Text saved by writeToFile, or null if there is none. */
	public static String readFile(String packageName, String fileName) {
		File file = new File(filesDir(packageName), fileName);
		// A missing file gives null, and so does a read error below.
		if (!file.exists())
			return null;
		try {
			return new String(readAll(new FileInputStream(file)), "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public static void writeToFile(String data, String packageName, String fileName) {
		File dir = filesDir(packageName);
		// mkdirs lets the first write succeed when the directory does not exist yet. Write errors
		// are only printed, so the caller gets no signal.
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				out.write(data.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
