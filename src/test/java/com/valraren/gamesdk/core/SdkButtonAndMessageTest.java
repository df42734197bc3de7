/*
 * Tests the floating SDK button and the welcome message under Robolectric, using the sdk, server,
 * activity and broadcasts from CoreTestBase. The button test taps and drags a FloatButton with
 * touch(), which sends MotionEvents to it. The taps are checked in order: first the login screen,
 * then a device login, then the account screen. A drag only moves the window. The message test
 * queues two greetings and advances the main looper's clock to check that each stays 3000 ms
 * before the next replaces it.
 */
package com.valraren.gamesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.UserInfoActivity;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.FloatButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.AppUtils;

/** C5 the floating SDK button, C6 the welcome message. */
@RunWith(RobolectricTestRunner.class)
public class SdkButtonAndMessageTest extends CoreTestBase {

	/** A finger down at (x0, y0), moved to (x1, y1), then lifted. */
	private static void touch(View view, float x0, float y0, float x1, float y1) {
		// All three events share the down time t, with the MOVE stamped 50 ms later and the UP 100
		// ms later. The MOVE is skipped when start and end match, so touch(b, 10, 10, 10, 10)
		// sends only DOWN and UP, a plain tap.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		if (x1 != x0 || y1 != y0)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	@Test
	public void sdkButtonLogsInOpensTheAccountMovesAndGoesAway() {
		// Auto-login is off, so the first tap finds no session. GetConfig_Success is awaited once
		// so the config has arrived before the button is enabled.
		init();
		sdk.setAutoLogin(false);
		awaitHits("GetConfig_Success", 1);

		sdk.setUseSDKButton(true);
		assertEquals(1, floatButtons().size());
		FloatButton button = (FloatButton) floatButtons().get(0);

		// With no session yet, a tap is expected to open AuthenActivity.
		touch(button, 10, 10, 10, 10);
		awaitStarted(AuthenActivity.class.getName());

		server.addUser("player1", "secret1");
		// Once the server maps this device ID to player1, the next tap is expected to log in with
		// no screen and send a broadcast. The third tap, now with a session, opens
		// UserInfoActivity.
		server.knowDevice(AppUtils.getDeviceId(activity), "player1");
		touch(button, 10, 10, 10, 10);
		await(() -> !broadcasts.isEmpty());
		touch(button, 10, 10, 10, 10);
		awaitStarted(UserInfoActivity.class.getName());

		// Requests are counted before the drag so the drag can be shown to send none.
		int sent = server.requests().size();
		// This is a drag of 60 right and 80 down, after which the window is expected at x = 60, y
		// = 380. Because the finger moved, lifting it must not count as a tap: after idling, no
		// activity has started and no request went out.
		touch(button, 100, 400, 160, 480);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
		assertEquals(60, params.x);
		assertEquals(380, params.y);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(sent, server.requests().size());

		sdk.setUseSDKButton(false);
		assertTrue(floatButtons().isEmpty());
		// Enabling twice still leaves one button, and end() removes it just as disabling does.
		sdk.setUseSDKButton(true);
		sdk.setUseSDKButton(true);
		assertEquals(1, floatButtons().size());
		sdk.end();
		assertTrue(floatButtons().isEmpty());
	}

	/**
	 * Returns null when the content view holds no R.id.message view, which the test reads as no
	 * message on screen.
	 */
	private String shownMessage() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		TextView message = content.findViewById(R.id.message);
		return message == null ? null : message.getText().toString();
	}

	@Test
	public void welcomeMessagesShowForThreeSecondsEachInTurn() {
		ScoinSession an = new ScoinSession();
		an.userName = "an";
		ScoinSession binh = new ScoinSession();
		binh.userName = "binh";

		// The second call, made while the first message shows, is expected to wait rather than
		// replace it.
		ScoinGameSDK.getInstance().showWelcomMessage(an, activity);
		ScoinGameSDK.getInstance().showWelcomMessage(binh, activity);
		assertEquals("Xin chào, an!", shownMessage());

		// At 2999 ms the first greeting is still up. One more millisecond, reaching 3000, swaps in
		// the second, and 3000 ms after that nothing is shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
		assertEquals("Xin chào, an!", shownMessage());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals("Xin chào, binh!", shownMessage());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertNull(shownMessage());
	}
}
