/*
 * Tests ScoinSession.fromJson against answers built by answer(), whose data holds a token, expiry,
 * refresh token, user ID and a _fastlogin_ user name. A session is expected only when the hash
 * equals md5() of those five values joined in that order. fromJson should return null when the
 * access token or user ID is missing.
 */
package com.valraren.gamesdk.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session the SDK trusts: the server's hash must match its fields, and a broken answer is no session. */
@RunWith(RobolectricTestRunner.class)
public class ScoinSessionTest {

	/**
	 * Returns lowercase hex of the MD5 digest. Signum 1 keeps the BigInteger positive, and %032x
	 * pads leading zeros so the result is 32 characters.
	 */
	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d));
	}

	private static JSONObject answer(String hash) throws Exception {
		JSONObject data = new JSONObject().put("access_token", "tok").put("expires_in", "3600")
				.put("refresh_token", "ref").put("user_id", "42").put("username", "_fastlogin_ab");
		// A null hash leaves the field out of data entirely.
		if (hash != null)
			data.put("hash", hash);
		return new JSONObject().put("status", true).put("data", data);
	}

	@Test
	public void hashOfTheFieldsIsAcceptedAndAnyOtherRefused() throws Exception {
		// The hashed text is access_token + expires_in + refresh_token + user_id + username, that
		// is tok, 3600, ref, 42 and _fastlogin_ab. This name is expected to give account type 1.
		ScoinSession session = ScoinSession.fromJson(answer(md5("tok3600ref42_fastlogin_ab")));
		assertNotNull(session);
		assertEquals("42", session.userId);
		assertEquals("tok", session.accessToken);
		assertEquals(1, session.accountType);

		// Hashing user 43 instead of 42, or giving the right hash in uppercase, is refused, so
		// both a changed field and a changed case fail the comparison.
		assertNull(ScoinSession.fromJson(answer(md5("tok3600ref43_fastlogin_ab"))));
		assertNull(ScoinSession.fromJson(answer(md5("tok3600ref42_fastlogin_ab").toUpperCase())));
	}

	@Test
	public void answerWithoutTokenOrUserIsNoSession() throws Exception {
		// Neither answer has a status or hash; the first lacks access_token and the second lacks
		// user_id.
		assertNull(ScoinSession.fromJson(new JSONObject().put("data",
				new JSONObject().put("expires_in", "3600").put("user_id", "42"))));
		assertNull(ScoinSession.fromJson(new JSONObject().put("data",
				new JSONObject().put("access_token", "tok").put("expires_in", "3600"))));
	}
}
