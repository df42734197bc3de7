/*
 * Tests init, device login and logout against GameServer. init stores the client id and secret,
 * writes the server's config to config.sdk and calls check_version when checkUpdate is set. It
 * then either opens AuthenActivity with the config's login methods or, for a known device,
 * broadcasts login.success with the session. The methods come from the server if it answers,
 * otherwise from the cached file, otherwise from a default list. Logout posts the user id, clears
 * the stored session, broadcasts logout.success and opens login again, even when the request
 * fails.
 */
package com.valraren.gamesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.UpdatePhoneActivity;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.GameServer;
import unnamed.PhoneUpdatedListener;

/** C1 init, C2 device login, C3 logout. */
@RunWith(RobolectricTestRunner.class)
public class ScoinGameSDKTest extends CoreTestBase {

	private static final String METHODS = "com.valraren.gamesdk.login.methods";

	/**
	 * Waits for the login screen's start and returns the methods it was given.
	 */
	private List<String> loginMethodsOfLoginScreen() {
		return awaitStarted(AuthenActivity.class.getName()).getStringArrayListExtra(METHODS);
	}

	@Test
	public void initCachesTheConfigChecksUpdateAndOpensLoginForAnUnknownDevice() throws Exception {
		// With checkUpdate set, init must also call check_version.
		server.config().put("checkUpdate", true);

		init();

		assertEquals(Arrays.asList("LOGIN_SCOIN", "LOGIN_FAST", "LOGIN_FB", "LOGIN_GG", "LOGIN_VTCID"),
				loginMethodsOfLoginScreen());
		String cached = new String(Files.readAllBytes(new File(activity.getFilesDir(), "config.sdk").toPath()),
				StandardCharsets.UTF_8);
		// The cache holds the server's whole answer, with the methods under data.loginMethods.
		assertEquals(5, new JSONObject(cached).getJSONObject("data").getJSONArray("loginMethods").length());
		assertTrue(server.requests().contains("/appconfig/check_version.aspx"));
		assertEquals("client-id", prefs().getApiKey());
		assertEquals("client-secret", prefs().getSbApiKey());
	}

	@Test
	public void serverDownFallsBackToTheCachedConfigThenToTheDefaultMethods() throws Exception {
		server.config().put("loginMethods", new JSONArray().put("LOGIN_SCOIN"));
		init();
		assertEquals(Arrays.asList("LOGIN_SCOIN"), loginMethodsOfLoginScreen());

		// With the server down, init uses the cached config from the first init and shows the same
		// single method.
		server.setDown(true);
		init();
		assertEquals(Arrays.asList("LOGIN_SCOIN"), loginMethodsOfLoginScreen());

		// Without the cache, the default list is used; its order differs from the server's.
		assertTrue(new File(activity.getFilesDir(), "config.sdk").delete());
		init();
		assertEquals(Arrays.asList("LOGIN_SCOIN", "LOGIN_FAST", "LOGIN_GG", "LOGIN_FB"), loginMethodsOfLoginScreen());
	}

	@Test
	public void initWithoutManifestMetaDataStillFetchesTheConfig() {
		// Removing the manifest's metaData must not keep init from fetching the config.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = null;

		init();

		assertEquals(Arrays.asList("LOGIN_SCOIN", "LOGIN_FAST", "LOGIN_FB", "LOGIN_GG", "LOGIN_VTCID"),
				loginMethodsOfLoginScreen());
	}

	@Test
	public void knownDeviceIsLoggedInAndTheGameGetsTheUser() {
		GameServer.User user = server.addUser("player1", "secret1");
		server.knowDevice(unnamed.AppUtils.getDeviceId(activity), "player1");

		init();
		await(() -> !broadcasts.isEmpty());

		Intent login = broadcasts.get(0);
		assertEquals("com.scoin.login.success", login.getAction());
		ScoinSession session = login.getParcelableExtra("com.valraren.gamesdk.user");
		assertEquals("player1", session.userName);
		assertEquals(user.id, session.userId);
		assertEquals(user.token, prefs().getAccessToken());
		// This first login brings the stored count to 1.
		assertEquals(1, prefs().getLoginCount());
	}

	@Test
	public void everyFifthLoginChecksThePhoneAndAsksForOneWhenThereIsNone() throws Exception {
		GameServer.User user = server.addUser("player1", "secret1");
		server.knowDevice(unnamed.AppUtils.getDeviceId(activity), "player1");
		// With 4 logins stored, this login is the fifth, which triggers the phone check.
		prefs().setLoginCount(4);

		init();

		Intent update = awaitStarted(UpdatePhoneActivity.class.getName());
		assertEquals("player1", ((ScoinSession) update.getParcelableExtra("com.valraren.gamesdk.user")).userName);
		assertTrue(server.requests().contains("/accountapi/server/get_user_info"));
		// No login is reported while the phone step is open.
		assertTrue(broadcasts.isEmpty());

		// Back on this first step closes it and still reports the login.
		Activity phoneStep = Robolectric.buildActivity(UpdatePhoneActivity.class, update).setup().get();
		// Backing out of this first step closes it and still reports the login.
		phoneStep.findViewById(R.id.btn_back).performClick();
		await(() -> !broadcasts.isEmpty());
		assertTrue(phoneStep.isFinishing());
		broadcasts.clear();

		user.mobile = "0912345678";
		// With a mobile number on record, the tenth login checks the phone and reports the login
		// straight away.
		prefs().setLoginCount(9);
		sdk.manualLogin();
		await(() -> !broadcasts.isEmpty());
		assertEquals("com.scoin.login.success", broadcasts.get(0).getAction());

		// A refused phone check still reports the login.
		broadcasts.clear();
		ScoinSession session = new ScoinSession();
		session.userName = "player2";
		// A failed answer is fed straight to the listener; it must still broadcast the given
		// session.
		new PhoneUpdatedListener(sdk, session).onResponse(new JSONObject().put("status", false)
				.put("error_code", 1).put("message", "Lỗi"));
		await(() -> !broadcasts.isEmpty());
		assertEquals("player2", ((ScoinSession) broadcasts.get(0).getParcelableExtra("com.valraren.gamesdk.user")).userName);
	}

	@Test
	public void logoutClearsTheSessionTellsTheGameAndOpensLogin() {
		GameServer.User user = loginKnownDevice();

		sdk.logout(true);
		await(() -> !broadcasts.isEmpty());

		assertEquals("com.scoin.logout.success", broadcasts.get(0).getAction());
		// The logout form carries the logged-in user's id.
		assertEquals(user.id, server.lastForm("/accountapi/server/logout").get("user_id"));
		assertEquals("", prefs().getAccessToken());
		awaitStarted(AuthenActivity.class.getName());

		// No stored user: nothing is sent.
		int sent = server.requests().size();
		// The session is now empty, so this logout must send no request.
		sdk.logout(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(sent, server.requests().size());
	}

	@Test
	public void failedLogoutStillClearsTheSessionAndOpensLogin() {
		loginKnownDevice();
		// With the server down, logout must still clear the user, broadcast and open login.
		server.setDown(true);

		sdk.logout(true);
		await(() -> !broadcasts.isEmpty());

		assertEquals("com.scoin.logout.success", broadcasts.get(0).getAction());
		assertEquals("", prefs().getUserId());
		awaitStarted(AuthenActivity.class.getName());
	}
}
