/*
 * Tests the update check run at SDK start, with the server's update answer set per test.
 * initAndCheck() starts the SDK and waits on a running total of CheckUpdate_Success hits, so
 * repeated starts in one test pass 1, 2, 3 and so on. The tests press the dialog's positive button
 * and check the ACTION_VIEW intent that starts: an installer intent for the downloaded APK, or the
 * store URL when the server gives one. They also count how often each kind of update asks, and
 * check what a failed download shows.
 */
package com.valraren.gamesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** C4: the update dialog, the download and the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends CoreTestBase {

	private static final String MARKET = "market://details?id=com.valraren.game";

	/**
	 * Runs before each test, so every init() reaches the update check that initAndCheck() waits
	 * for.
	 */
	@Before
	public void checkUpdates() throws Exception {
		server.config().put("checkUpdate", true);
	}

	/** Starts the SDK as the game does (without auto-login) and waits for the version answer. */
	private void initAndCheck(int checks) {
		init();
		sdk.setAutoLogin(false);
		awaitHits("CheckUpdate_Success", checks);
	}

	private AlertDialog lastMessageDialog() {
		return (AlertDialog) messageDialogs().get(messageDialogs().size() - 1);
	}

	@Test
	public void normalUpdateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
		server.setUpdate("normal_update", null);
		initAndCheck(1);
		// The button is turned on so its removal after the install starts can be checked.
		sdk.setUseSDKButton(true);

		lastMessageDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = awaitStarted(Intent.ACTION_VIEW);

		// The intent must carry the APK MIME type and a file whose bytes match what the server
		// served. The game activity is expected to finish and the button to be gone.
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		assertEquals("PK\3\4 stand-in update apk", new String(apk, StandardCharsets.UTF_8));
		assertTrue(activity.isFinishing());
		assertTrue(floatButtons().isEmpty());
	}

	@Test
	public void normalUpdateAsksOnceForceUpdateAlwaysAndAMarketUrlOpensTheStore() {
		server.setUpdate("normal_update", MARKET);
		initAndCheck(1);
		assertEquals(1, messageDialogs().size());
		lastMessageDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MARKET, awaitStarted(Intent.ACTION_VIEW).getDataString());

		// A second start on the same day adds no dialog, since a normal update asks once a day.
		initAndCheck(2);
		assertEquals(1, messageDialogs().size());

		// The first start of the next day asks again.
		prefs().setDate(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
				.format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L)));
		// The stored date is moved back 24 * 60 * 60 * 1000 = 86,400,000 ms, so this third start
		// asks again and the count reaches 2.
		initAndCheck(3);
		assertEquals(2, messageDialogs().size());

		// A forced update asks on every start: starts 4 and 5 add one dialog each, taking the
		// count from 2 to 4.
		server.setUpdate("force_update", MARKET);
		initAndCheck(4);
		initAndCheck(5);
		assertEquals(4, messageDialogs().size());

		// An answer of no_update adds no dialog.
		server.setUpdate("no_update", MARKET);
		initAndCheck(6);
		assertEquals(4, messageDialogs().size());
	}

	@Test
	public void failedDownloadShowsItsMessage() {
		server.setUpdate("force_update", null);
		initAndCheck(1);
		// The server goes down after the dialog is shown, so only the download started by the
		// click fails.
		server.setDown(true);

		lastMessageDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> messageDialogs().size() == 2);

		// The failure opens a second dialog with the download error text, and the game activity is
		// left open.
		assertEquals("Lỗi tải bản cập nhật", shadowOf(lastMessageDialog()).getMessage().toString());
		assertFalse(activity.isFinishing());
	}
}
