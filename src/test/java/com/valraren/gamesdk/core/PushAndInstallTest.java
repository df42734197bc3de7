/*
 * Tests GCM registration and install tracking. Registration is seen on the server as requests to
 * /DeviceContent.aspx and in the stored GCM id and app version. Install tracking is seen through
 * the recording calls of the Facebook, AppsFlyer and Google Analytics classes. Those recorded
 * lists are kept across tests, so the tests compare sizes before and after or look only at the
 * last entry.
 */
package com.valraren.gamesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** C7 GCM registration, C8 install tracking. */
@RunWith(RobolectricTestRunner.class)
public class PushAndInstallTest extends CoreTestBase {

	/**
	 * Counts each /DeviceContent.aspx entry in the server's request log.
	 */
	private int registrations() {
		return Collections.frequency(server.requests(), "/DeviceContent.aspx");
	}

	@Test
	public void registerGcmSendsTheIdOncePerAppVersionAndStoresIt() throws Exception {
		init();
		sdk.setAutoLogin(false);
		// Registration waits until init's config answer has been handled.
		awaitHits("GetConfig_Success", 1);

		ScoinGameSDK.registerGcm(sdk, "com.valraren.game", "1.0");
		// Waits for both the request and the stored id, since the id in the form is compared with
		// it below.
		await(() -> registrations() == 1 && !prefs().getGmcId().isEmpty());

		Map<String, String> form = server.lastForm("/DeviceContent.aspx");
		assertEquals(prefs().getGmcId(), form.get("register_id"));
		assertEquals("com.valraren.game", form.get("name"));
		// This stored app version is what later calls compare against before sending again.
		assertEquals(1, prefs().getGmcAppVersion());
		awaitHits("RegisterGCM_Success", 1);

		ScoinGameSDK.registerGcm(sdk, "com.valraren.game", "1.0");
		// There is nothing to await here, so a fixed pause and an idle give any second request
		// time to show before the count is checked.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, registrations());

		// Setting the stored version to 0 makes the next call register again and store 1.
		prefs().setGmcAppVersion(0);
		ScoinGameSDK.registerGcm(sdk, "com.valraren.game", "1.0");
		await(() -> registrations() == 2 && prefs().getGmcAppVersion() == 1);
	}

	@Test
	public void installTrackingHandsTheManifestKeysToFacebookAndAppsFlyer() throws Exception {
		String fbAppId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("com.facebook.sdk.ApplicationId");
		// The count is taken first because earlier activations stay in the list.
		int activations = AppEventsLogger.activations().size();

		ScoinGameSDK.getInstance().trackFBInstall(activity);
		ScoinGameSDK.getInstance().trackAppFlyerInstall(activity);

		List<String> fb = AppEventsLogger.activations();
		assertEquals(activations + 1, fb.size());
		assertEquals(fbAppId, fb.get(fb.size() - 1));
		List<String> keys = AppsFlyerLib.trackedKeys();
		// The last key AppsFlyer received is the dev key from the manifest.
		assertEquals("APPSFLYER_DEV_KEY", keys.get(keys.size() - 1));
	}

	private void referrer(String referrer) {
		// Sends the Play install-referrer broadcast with a URL-encoded referrer; idle delivers it
		// to the receiver.
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void installReferrerStoresTheAgencyIdOrTheBuiltInOne() {
		int activations = AppEventsLogger.activations().size();

		// %3D decodes to = and %26 to &, so this reads utm_source=agency42&utm_medium=cpc.
		referrer("utm_source%3Dagency42%26utm_medium%3Dcpc");
		assertEquals("agency42", prefs().getAgencyId());
		List<Tracker> trackers = GoogleAnalytics.getInstance(activity).trackers();
		List<Map<String, String>> hits = trackers.get(trackers.size() - 1).hits();
		// The newest tracker holds two hits, and the second carries the campaign source (&cs) and
		// medium (&cm).
		assertEquals(2, hits.size());
		assertEquals("agency42", hits.get(1).get("&cs"));
		assertEquals("cpc", hits.get(1).get("&cm"));
		assertEquals(activations + 1, AppEventsLogger.activations().size());

		// Without utm_source, the stored agency id falls back to the built-in one from AppUtils.
		referrer("utm_medium%3Dorganic");
		assertEquals(unnamed.AppUtils.getAgencyId(activity), prefs().getAgencyId());
		assertFalse(prefs().getAgencyId().equals("agency42"));

		// An empty utm_source keeps its part: the built-in id is stored and the campaign is sent.
		referrer("utm_source%3Dagency42");
		// agency42 was stored just before, so finding the built-in id shows that the empty source
		// replaced it.
		referrer("utm_source%3D%26utm_medium%3Dcpc");
		assertEquals(unnamed.AppUtils.getAgencyId(activity), prefs().getAgencyId());
		trackers = GoogleAnalytics.getInstance(activity).trackers();
		assertEquals("cpc", trackers.get(trackers.size() - 1).hits().get(1).get("&cm"));
	}
}
