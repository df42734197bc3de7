/*
 * Base for the SDK tests. Before each test it nulls the SDK's static singletons by reflection. It
 * stops and drops the shared Volley queue, clears the Facebook session and test user, and turns
 * paying off in StandInBillingService. It then starts a fresh GameServer, fixes ANDROID_ID, and
 * registers a local receiver that collects login, logout and payment broadcasts into broadcasts.
 * After each test it unregisters the receiver and stops the server. await lets tests wait for
 * Volley answers, which are delivered on the main looper, by running that looper between checks.
 */
package com.valraren.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.android.vending.billing.StandInBillingService;
import com.android.volley.RequestQueue;
import com.facebook.Session;
import com.valraren.gamesdk.core.ScoinGameSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.GameServer;
import unnamed.AnalyticsTracker;
import unnamed.MessageQueue;
import unnamed.PrefsStore;
import unnamed.RequestQueueHolder;
import unnamed.ScoinApiClient;

/** Each test starts as a freshly started app with the stand-in server; the SDK's broadcasts are caught. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * A new server each test; subclasses add users and devices to it and read back the requests
	 * and forms it received.
	 */
	protected GameServer server;
	/**
	 * Holds the broadcasts in arrival order; tests clear it after consuming a broadcast so the
	 * next wait sees only new ones.
	 */
	protected final List<Intent> broadcasts = new ArrayList<Intent>();
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			broadcasts.add(intent);
		}
	};

	@Before
	public void startApp() throws Exception {
		// The SDK's singletons outlive a Robolectric test. Volley's queue among them: a request whose
		// answer was never delivered would hold back every later request for the same URL.
		for (Class<?> c : new Class<?>[] { ScoinGameSDK.class, PrefsStore.class, AnalyticsTracker.class,
				MessageQueue.class, ScoinApiClient.class })
			set(c, "instance", null);
		// The old queue is stopped before the holder's field is nulled, so its dispatchers do not
		// keep handling requests from the last test.
		RequestQueue queue = RequestQueueHolder.getRequestQueue();
		if (queue != null)
			queue.stop();
		set(RequestQueueHolder.class, "requestQueue", null);
		// Clearing the active session and test user means no Facebook login carries over between
		// tests.
		Session.setActiveSession(null);
		Session.setTestUser(null);
		StandInBillingService.setPaying(false);
		server = GameServer.start();
		// Gives ANDROID_ID the same fixed value in every test before the SDK is set up.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		IntentFilter filter = new IntentFilter("com.scoin.login.success");
		filter.addAction("com.scoin.logout.success");
		filter.addAction("com.scoin.payment.success");
		filter.addAction("com.scoin.payment.sms");
		// Only local broadcasts with these four actions are collected; other actions never reach
		// the list.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, filter);
	}

	@After
	public void stopServer() {
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
		server.stop();
	}

	/**
	 * Writes a static field by name, whatever its access; the null target is what makes it static.
	 * A renamed field makes getDeclaredField throw, which fails setup.
	 */
	private static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the main looper (where Volley answers) until cond holds, for at most about 5 s. */
	public static void await(BooleanSupplier cond) {
		// The condition is checked before each pass, so one that already holds returns without
		// running the looper. Otherwise 500 passes of idle plus a 10 ms sleep allow about 5 s.
		for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt during the wait fails the test rather than being swallowed.
				throw new AssertionError(e);
			}
		}
		// The final check is what turns a timeout into a failure with the message "timed out".
		assertTrue("timed out", cond.getAsBoolean());
	}
}
