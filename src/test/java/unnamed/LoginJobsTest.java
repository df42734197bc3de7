/*
 * Tests each login job from its first screen to the end: name and password, quick device login,
 * register, forgot password by SMS code, Google, Facebook, the web channel login, the phone update
 * and Close. Each test types and clicks as a user would and awaits the next screen or the login. A
 * finished login is expected to store the server's token in prefs, send a broadcast and finish the
 * activity. Register and phone update must not broadcast until their last screen's finish button
 * is pressed. facebookUser() is shared with LoginBranchesTest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.GameServer;

/** The login jobs L1-L8 and Close, each driven through its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends LoginTestBase {

  @Test
  public void namePasswordLoginSavesSessionBroadcastsAndCloses() {
    // The token the server issued to this user is what prefs must hold after login.
    GameServer.User user = server.addUser("player1", "secret1");
    open("LOGIN_SCOIN");
    login("player1", "secret1");
    ScoinSession session = awaitLogin();
    assertEquals("player1", session.userName);
    assertEquals(user.token, prefs().getAccessToken());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void quickLoginMakesDeviceAccount() {
    // Quick login makes an account named _fastlogin_ followed by the device ID, with account type
    // 1.
    open("LOGIN_FAST");
    click(R.id.btn_quick_login);
    ScoinSession session = awaitLogin();
    assertEquals("_fastlogin_" + AppUtils.getDeviceId(activity), session.userName);
    assertEquals(1, prefs().getAccountType());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void registerShowsNewAccountThenFinishLogsIn() {
    open("LOGIN_SCOIN");
    click(R.id.txt_register);
    awaitScreen(RegisterFragment.class);
    type(R.id.edt_username, "newbie");
    type(R.id.edt_password, "goodpass");
    click(R.id.btn_register);
    // Registering stores the password on the server and the token in prefs at once, but the
    // broadcast waits for btn_finish. The success screen shows the new name and password.
    awaitScreen(RegisterSuccessFragment.class);
    assertEquals("goodpass", server.user("newbie").password);
    assertEquals(server.user("newbie").token, prefs().getAccessToken());
    assertEquals("newbie", this.<TextView>view(R.id.edt_username).getText().toString());
    assertEquals("goodpass", this.<TextView>view(R.id.edt_password).getText().toString());
    assertTrue(broadcasts.isEmpty());
    click(R.id.btn_finish);
    assertEquals("newbie", awaitLogin().userName);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void forgotPasswordSetsNewOneAndLogsInWithIt() {
    server.addUser("player1", "oldpass1");
    open("LOGIN_SCOIN");
    click(R.id.txt_forgot_pass);
    awaitScreen(ForgotPasswordFragment.class);
    // Send SMS opens an SMS composer to 8030 with the body MID OTP.
    click(R.id.btn_send_sms);
    Intent sms = shadowOf(activity).getNextStartedActivity();
    assertEquals("smsto:8030", sms.getDataString());
    assertEquals("MID OTP", sms.getStringExtra("sms_body"));
    String otp = server.sendOtp("player1"); // the server's answer to that SMS
    click(R.id.lbl_sms_next);
    awaitScreen(ForgotPwFragment.class);
    type(R.id.edt_username, "player1");
    type(R.id.edt_password, "newpass1");
    type(R.id.edt_otp, otp);
    click(R.id.btn_forgot_pw);
    // After the reset, the login screen is filled with the new password, and finishing logs in
    // with it, as the last login form shows.
    awaitScreen(ForgotPwLoginFragment.class);
    assertEquals("newpass1", this.<TextView>view(R.id.edt_password).getText().toString());
    click(R.id.btn_forgot_pw_finish);
    assertEquals("player1", awaitLogin().userName);
    assertEquals("newpass1", server.lastForm("/accountapi/server/login").get("password"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void googleAccountPickedLogsIn() {
    // gtoken is stored for this account under exactly this scope string as its token type.
    String scope = "oauth2:https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile";
    Account account = new Account("gamer@gmail.com", "com.google");
    open("LOGIN_GG");
    shadowOf(AccountManager.get(activity)).addAccount(account);
    AccountManager.get(activity).setAuthToken(account, scope, "gtoken");
    server.addGoogleAccount("gtoken", "gamer@gmail.com", "Gamer One");
    click(R.id.btn_gg);
    // Item 0 of the account chooser dialog picks the one account added.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    ScoinSession session = awaitLogin();
    // The Google login's name starts with gg_, and create_info_google is posted the account email.
    assertTrue(session.userName.startsWith("gg_"));
    assertEquals("gamer@gmail.com", server.lastForm("/accountapi/server/create_info_google").get("googleEmail"));
    assertTrue(activity.isFinishing());
  }

  /**
   * Builds a Facebook user with fixed fields: the username is fb. plus the id, and getProperty
   * answers only email, which may be null.
   */
  static GraphUser facebookUser(String id, String name, String email) {
    return new GraphUser() {
      public String getId() { return id; }
      public String getName() { return name; }
      public String getUsername() { return "fb." + id; }
      public Object getProperty(String key) { return "email".equals(key) ? email : null; }
    };
  }

  @Test
  public void facebookUserLogsIn() {
    Session.setTestUser(facebookUser("42", "Fb Gamer", "fb@example.com"));
    open("LOGIN_FB");
    click(R.id.btn_fb);
    ScoinSession session = awaitLogin();
    // The name is fb_ plus the id; the Facebook username and display name are posted to
    // oauth_facebook.aspx, and the email is stored on the server.
    assertEquals("fb_42", session.userName);
    assertEquals("fb@example.com", server.user("fb_42").email);
    assertEquals("fb.42", server.lastForm("/accountapi/server/oauth_facebook.aspx").get("facebookUserName"));
    assertEquals("Fb Gamer", server.lastForm("/accountapi/server/oauth_facebook.aspx").get("facebookName"));
    assertEquals(session.accessToken, prefs().getAccessToken());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void webLoginPageTextReachesHtmlout() throws Exception {
    server.addUser("player1", "secret1");
    open("LOGIN_VTCID");
    click(R.id.btn_vtcid);
    awaitScreen(LoginChannelFragment.class);
    WebView web = view(R.id.wv);
    String authorize = shadowOf(web).getLastLoadedUrl();
    // The authorize URL's redirect_uri is the channel-login page that post() sends forms to.
    String channel = Uri.parse(authorize).getQueryParameter("redirect_uri");
    WebLoginStub htmlout = (WebLoginStub) shadowOf(web).getJavascriptInterface("HTMLOUT");

    // The browser posts the form to the channel-login page, whose script hands its text over.
    htmlout.processHTML(post(channel, "username=player1&password=wrong"));
    // A wrong password shows the server's message and loads no new page.
    assertEquals("Tên đăng nhập hoặc mật khẩu không đúng", latestMessage());
    assertEquals(authorize, shadowOf(web).getLastLoadedUrl());

    // When the channel page finishes loading, the web view hides and loads a javascript: URL that
    // hands the page text to HTMLOUT. The right password then logs in.
    shadowOf(web).getWebViewClient().onPageFinished(web, channel);
    assertEquals(View.INVISIBLE, web.getVisibility());
    assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:HTMLOUT.processHTML("));
    htmlout.processHTML(post(channel, "username=player1&password=secret1"));
    assertEquals("player1", awaitLogin().userName);
    assertEquals(server.user("player1").token, prefs().getAccessToken());
    assertTrue(activity.isFinishing());
  }

  /** What the browser gets for a form posted to that page of the server. */
  String post(String pageUrl, String form) throws Exception {
    // The page's path and query (getFile) are replayed against server.url(). setDoOutput makes the
    // connection send the form as a POST body, and the reply is read as UTF-8.
    URL page = new URL(pageUrl);
    HttpURLConnection c = (HttpURLConnection) new URL(server.url() + page.getFile()).openConnection();
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      out.write(form.getBytes(StandardCharsets.UTF_8));
    }
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    try (InputStream in = c.getInputStream()) {
      // An HTTP error status makes getInputStream throw, which fails the test.
      in.transferTo(body);
    }
    return body.toString("UTF-8");
  }

  @Test
  public void phoneCheckWithoutPhoneLeadsThroughUpdateToLogin() {
    server.addUser("player1", "secret1");
    open("LOGIN_SCOIN");
    // With the count one below loginCountInterval, this login runs the phone check. A user without
    // a phone goes to the update screen, then an OTP screen filled with the server's last code,
    // then a success screen.
    prefs().setLoginCount(AccountTypes.loginCountInterval - 1);
    login("player1", "secret1");
    awaitScreen(UpdateFragment.class);
    type(R.id.edt_phone, "0912345678");
    click(R.id.btn_update);
    awaitScreen(UpdatePhoneOtpFragment.class);
    type(R.id.edt_otp, server.lastOtp());
    click(R.id.btn_update);
    awaitScreen(UpdatePhoneSuccessFragment.class);
    // The phone is saved before finish, but the login broadcast waits for btn_finish.
    assertEquals("0912345678", server.user("player1").mobile);
    assertTrue(broadcasts.isEmpty());
    click(R.id.btn_finish);
    assertEquals("player1", awaitLogin().userName);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void closeEndsTheScreen() {
    open("LOGIN_SCOIN");
    // Close finishes the activity without a login broadcast.
    click(R.id.btn_close);
    assertTrue(activity.isFinishing());
    assertTrue(broadcasts.isEmpty());
  }
}
