/*
 * Tests the failing and branching paths of the login screens through the LoginTestBase helpers
 * that open a screen, type, click and wait. Field errors must stop before any request is sent.
 * Server refusals, an unreachable server and a Facebook user without email must show a message
 * with no login broadcast. The phone check tests set the stored login count so that the next login
 * is the one that asks the server for the user's info.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.Session;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The branches the login jobs rest on: validators, server and network errors, the phone check. */
@RunWith(RobolectricTestRunner.class)
public class LoginBranchesTest extends LoginTestBase {

  /**
   * Resolves a string resource through the activity, so the expected errors follow the app's own
   * strings.
   */
  String text(int res) {
    return activity.getString(res);
  }

  @Test
  public void badFieldsSendNothingAndWrongPairShowsServerMessage() {
    server.addUser("player1", "secret1");
    open("LOGIN_SCOIN");
    // An empty name and a five-character password each get their own error.
    login("", "12345");
    assertEquals(text(R.string.validator_empty), error(R.id.edt_username));
    assertEquals(text(R.string.validator_string_length), error(R.id.edt_password));
    // A name with a space gets the name-length error, and the valid password clears its earlier
    // error.
    login("a b", "secret1");
    assertEquals(text(R.string.validator_user_name_string_length), error(R.id.edt_username));
    assertNull(error(R.id.edt_password));
    // None of the three invalid submits reached the server.
    assertTrue(server.requests().isEmpty());

    // A wrong pair is sent and refused: the server's message is shown, no broadcast goes out and
    // the screen stays open.
    login("player1", "wrong1");
    awaitMessage("Tên đăng nhập hoặc mật khẩu không đúng");
    assertTrue(broadcasts.isEmpty());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void networkFailureShowsMaintenanceMessage() {
    // With the server down, the request fails and the maintenance text is shown.
    server.setDown(true);
    open("LOGIN_SCOIN");
    login("player1", "secret1");
    awaitMessage(text(R.string.maintain_error_message));
    assertTrue(broadcasts.isEmpty());
  }

  @Test
  public void registerRejectsSimplePasswordAndTakenName() {
    server.addUser("taken", "secret1");
    open("LOGIN_SCOIN");
    click(R.id.txt_register);
    awaitScreen(RegisterFragment.class);
    type(R.id.edt_username, "taken");
    // 123456 is rejected as too simple before sending. secret2 passes, but the server refuses the
    // taken name, the stored password stays secret1 and the register screen stays.
    type(R.id.edt_password, "123456");
    click(R.id.btn_register);
    assertEquals(text(R.string.validator_simple_pw), error(R.id.edt_password));
    type(R.id.edt_password, "secret2");
    click(R.id.btn_register);
    awaitMessage("Tên tài khoản đã tồn tại");
    assertEquals("secret1", server.user("taken").password);
    assertTrue(screen() instanceof RegisterFragment);
  }

  @Test
  public void phoneCheckRunsEveryNthLoginAndPassesAUserWithPhone() {
    server.addUser("player1", "secret1").mobile = "0900000000";
    open("LOGIN_SCOIN");
    login("player1", "secret1");
    awaitLogin();
    // The first login, with the starting count, does not call get_user_info.
    assertFalse(server.requests().contains("/accountapi/server/get_user_info"));

    open("LOGIN_SCOIN");
    // Clearing broadcasts leaves only the second login's to check. With the count one below
    // loginCountInterval, this login calls get_user_info, and since the user has a phone it logs
    // in directly.
    broadcasts.clear();
    prefs().setLoginCount(AccountTypes.loginCountInterval - 1);
    login("player1", "secret1");
    assertEquals("player1", awaitLogin().userName);
    assertTrue(server.requests().contains("/accountapi/server/get_user_info"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void updatePhoneRejectsBadNumberAndCloseStillLogsIn() {
    server.addUser("player1", "secret1");
    open("LOGIN_SCOIN");
    prefs().setLoginCount(AccountTypes.loginCountInterval - 1);
    login("player1", "secret1");
    awaitScreen(UpdateFragment.class);
    // A non-numeric phone fails validation without calling change_mobile, and closing the update
    // screen still completes the login.
    type(R.id.edt_phone, "abc");
    click(R.id.btn_update);
    assertEquals(text(R.string.validator_phone), error(R.id.edt_phone));
    assertFalse(server.requests().contains("/accountapi/server/change_mobile.aspx"));
    click(R.id.btn_close);
    assertEquals("player1", awaitLogin().userName);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void answerWithoutSessionLogsNobodyInAndRefusedPhoneCheckStillLogsIn() throws Exception {
    open("LOGIN_FB");
    LoginFragment login = (LoginFragment) screen();
    // The listener is called directly with status true but no user_id in data. That gives no
    // session, so no one is logged in and the screen stays open.
    new ScoinLoginResponseListener(login).onResponse(new JSONObject().put("status", true).put("error_code", 0)
        .put("data", new JSONObject().put("access_token", "tok").put("expires_in", "3600")));
    assertTrue(broadcasts.isEmpty());
    assertFalse(activity.isFinishing());

    ScoinSession session = new ScoinSession();
    session.userName = "player1";
    // A refused phone check (status false) still logs in the session it was handed.
    new PhoneCheckSuccessListener(login, session).onResponse(new JSONObject().put("status", false)
        .put("error_code", 1).put("message", "Lỗi"));
    assertEquals("player1", awaitLogin().userName);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void facebookUserWithoutEmailIsTold() {
    // A Facebook user with a null email stops before the oauth request and is shown the email
    // error.
    Session.setTestUser(LoginJobsTest.facebookUser("43", "No Mail", null));
    open("LOGIN_FB");
    click(R.id.btn_fb);
    awaitMessage(text(R.string.notifi_facebook_email_error));
    assertFalse(server.requests().contains("/accountapi/server/oauth_facebook.aspx"));
    assertTrue(broadcasts.isEmpty());
  }
}
