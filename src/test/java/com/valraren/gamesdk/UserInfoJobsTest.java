/*
 * Drives the account screens through their views against GameServer. These are UserInfoActivity
 * and the screens it opens for password, phone and quick-login upgrade. Each test checks both what
 * the screen shows and what reached the server, through lastForm, requests and the user's fields.
 * setUp gives player1 an email and mobile. Most tests enter through openAccountScreen, which saves
 * that user's session and waits until get_user_info has filled the username. Activity starts are
 * taken from the application's queue by started, and dialogs are checked through messageShown.
 */
package com.valraren.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.ScoinSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import standin.GameServer;
import unnamed.AppUtils;
import unnamed.PrefsStore;

/** Jobs A1-A8 of the account screens, driven through their views against the stand-in server. */
public class UserInfoJobsTest extends SdkTestBase {
	/**
	 * Path prefix of the account endpoints whose last posted forms the tests read.
	 */
	private static final String API = "/accountapi/server/";
	private GameServer.User user;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The email and mobile set below are what the account screen's fields must show once it
		// loads.
		user = server.addUser("player1", "secret1");
		user.email = "player1@mail.vn";
		user.mobile = "0912345678";
	}

	// ---- the jobs ----

	@Test
	public void a1_accountScreenFromShowUserInfoShowsTabsAndFillsUserInfo() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// Because the server knows this device, init logs in player1 without opening the login
		// screen; the await waits until the token is stored.
		server.knowDevice(AppUtils.getDeviceId(game), "player1");
		ScoinGameSDK sdk = ScoinGameSDK.getInstance().init(game, false, "client-id", "client-secret");
		// PrefsStore.init returns the store, so the token is read in the same expression.
		await(() -> !PrefsStore.getInstance().init(app).getAccessToken().isEmpty());
		sdk.showUserInfo();
		// started waits for the activity that showUserInfo launches; open then builds it, because
		// Robolectric only records the start.
		FragmentActivity screen = open(UserInfoActivity.class, started(UserInfoActivity.class));

		// The tab views sit inside the indicator's first child; tab() takes the same path.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("TÀI KHOẢN", text(tabs.getChildAt(0)));
		assertEquals("GIAO DỊCH", text(tabs.getChildAt(1)));
		assertEquals("KẾT NỐI", text(tabs.getChildAt(2)));
		assertTrue(tabs.getChildAt(0).isSelected());

		// The username is filled only when the get_user_info answer arrives, so the other fields
		// are checked after this wait.
		await(() -> "player1".equals(text(screen.findViewById(R.id.txt_username))));
		assertEquals("player1@mail.vn", text(screen.findViewById(R.id.edt_email)));
		assertEquals("0912345678", text(screen.findViewById(R.id.edt_phone)));
		// The avatar is the server's image for the user id (64x64), drawn by CircularImageView.
		await(() -> avatar(screen) != null);
		// A width of 64 shows the server's image was loaded, not a default drawable.
		assertEquals(64, avatar(screen).getWidth());
	}

	@Test
	public void a2_validEmailIsSentToChangeEmailAndSuccessShown() {
		FragmentActivity screen = openAccountScreen();
		((TextView) screen.findViewById(R.id.edt_email)).setText("new@mail.vn");
		// A valid address passes the validator, so the click sends change_email.
		screen.findViewById(R.id.btn_update_email).performClick();

		// Waits until both the server has stored the new address and the success dialog is the
		// latest dialog.
		await(() -> "new@mail.vn".equals(user.email) && messageShown(R.string.notify_update_email_success));
		assertEquals("new@mail.vn", server.lastForm(API + "change_email.aspx").get("email"));
	}

	@Test
	public void a3_pickedImageIsUploadedAndShownInAvatar() throws Exception {
		FragmentActivity screen = openAccountScreen();
		await(() -> avatar(screen) != null);
		// A 20×30 image differs from the 64×64 server avatar, so a width of 20 shows the picked
		// image replaced it.
		byte[] png = png(20, 30);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The content resolver returns these bytes when the screen opens the picked Uri.
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));

		screen.findViewById(R.id.avatar).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		// Delivers the picked Uri as the chooser's result, as a gallery app would.
		shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

		await(() -> avatar(screen) != null && avatar(screen).getWidth() == 20);
		assertEquals(30, avatar(screen).getHeight());
		// The upload's ibase64 field must equal the Base64 of the PNG's exact bytes.
		assertEquals(Base64.getEncoder().encodeToString(png),
				server.lastForm(API + "upload_avatar.aspx").get("ibase64"));
	}

	@Test
	public void a4_passwordIsChangedWithSmsOtpAndAccountScreenReopens() {
		FragmentActivity screen = openAccountScreen();
		((TextView) screen.findViewById(R.id.edt_password)).setText("newpass1");
		screen.findViewById(R.id.btn_update_pass).performClick();
		FragmentActivity pass = open(UpdatePassActivity.class, started(UpdatePassActivity.class));

		pass.findViewById(R.id.btn_send_sms).performClick();
		// started(null) takes the next start of any class, since the SMS intent has no component.
		Intent sms = started(null);
		assertEquals("smsto:8030", sms.getDataString());
		assertEquals("MID OTP", sms.getStringExtra("sms_body"));
		// The code the server gives player1 is the one typed into the OTP field below.
		String otp = server.sendOtp("player1");

		pass.findViewById(R.id.lbl_sms_next).performClick();
		// Idle runs the step change queued by the click, after which the new password from the
		// account screen must appear in the second step.
		idle();
		assertEquals("newpass1", text(pass.findViewById(R.id.edt_password)));
		((TextView) pass.findViewById(R.id.edt_otp)).setText(otp);
		// This button submits the OTP and the new password.
		pass.findViewById(R.id.btn_forgot_pw).performClick();

		assertNotNull(started(UserInfoActivity.class));
		assertEquals("newpass1", user.password);
		assertTrue(messageShown(R.string.notifi_update_pw_success));
		assertTrue(pass.isFinishing());
	}

	@Test
	public void a5_phoneIsChangedWithOtpAndAccountScreenReopens() {
		FragmentActivity screen = openAccountScreen();
		((TextView) screen.findViewById(R.id.edt_phone)).setText("0987654321");
		screen.findViewById(R.id.btn_update_phone).performClick();
		FragmentActivity update = open(UpdateUserInfoActivity.class, started(UpdateUserInfoActivity.class));

		assertEquals("0987654321", text(update.findViewById(R.id.edt_phone)));
		update.findViewById(R.id.btn_update).performClick();
		// The OTP field exists only once change_mobile has been answered, so its presence marks
		// the first round trip done.
		await(() -> update.findViewById(R.id.edt_otp) != null);
		assertEquals("0987654321", server.lastForm(API + "change_mobile.aspx").get("mobile"));

		((TextView) update.findViewById(R.id.edt_otp)).setText(server.lastOtp());
		update.findViewById(R.id.btn_update).performClick();
		// The finish button appears only after the server accepted the OTP and stored the new
		// number.
		await(() -> update.findViewById(R.id.btn_finish) != null);
		assertEquals("0987654321", user.mobile);

		update.findViewById(R.id.btn_finish).performClick();
		assertNotNull(started(UserInfoActivity.class));
	}

	@Test
	public void a6_transactionsTabListsHistory() throws Exception {
		// Two history entries; the adapter's count and first row must follow them in this order.
		user.history.put(new JSONObject().put("description", "Nạp CARD").put("amount", 20000).put("time", "2024-05-01 10:00:00"));
		user.history.put(new JSONObject().put("description", "Nạp SCOIN").put("amount", 10000).put("time", "2024-05-02 11:00:00"));
		FragmentActivity screen = openAccountScreen();
		tab(screen, 1).performClick();

		ListView list = (ListView) screen.findViewById(R.id.lv_transaction);
		await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Nạp CARD", text(row.findViewById(R.id.txt_description)));
		// An amount of 20000 is shown with comma grouping as 20,000.
		assertEquals("20,000", text(row.findViewById(R.id.txt_amount)));
		assertEquals("2024-05-01 10:00:00", text(row.findViewById(R.id.txt_time)));
	}

	@Test
	public void a7_devicesTabListsDevices() throws Exception {
		user.devices.put(new JSONObject().put("device_name", "Galaxy A50").put("time", "2024-05-03 09:00:00"));
		FragmentActivity screen = openAccountScreen();
		tab(screen, 2).performClick();
		// Idle lets the device page, created by the tab click, send its request.
		idle();

		ListView list = (ListView) screen.findViewById(R.id.lv_device);
		await(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Galaxy A50", text(row.findViewById(R.id.txt_device_name)));
		assertEquals("2024-05-03 09:00:00", text(row.findViewById(R.id.txt_time)));
		// Clicking the tab also moves the selection to it.
		assertTrue(tab(screen, 2).isSelected());
	}

	@Test
	public void a8_quickLoginAccountIsUpgradedAndAccountScreenOpens() {
		// A user with no password, saved below as the session, makes the account screen send the
		// player to the upgrade screen.
		GameServer.User quick = server.addUser("_fastlogin_dev1", null);
		saveSession(quick);
		Activity screen = Robolectric.buildActivity(UserInfoActivity.class, new Intent(app, UserInfoActivity.class)).setup().get();
		// The account screen finishes at once for this account instead of showing its tabs.
		assertTrue(screen.isFinishing());
		FragmentActivity upgrade = open(QuickLoginUserUpdateActivity.class, started(QuickLoginUserUpdateActivity.class));

		((TextView) upgrade.findViewById(R.id.edt_username)).setText("hero99");
		((TextView) upgrade.findViewById(R.id.edt_password)).setText("mypass9");
		upgrade.findViewById(R.id.btn_update).performClick();

		assertNotNull(started(UserInfoActivity.class));
		PrefsStore prefs = PrefsStore.getInstance().init(app);
		// After the upgrade, the stored account type is 0 and the token is unchanged.
		assertEquals(0, prefs.getAccountType());
		assertEquals(quick.token, prefs.getAccessToken());
		assertEquals("hero99", quick.name);
		assertEquals("mypass9", quick.password);
		assertTrue(upgrade.isFinishing());
	}

	// ---- the branches they rest on ----

	@Test
	public void expiredSessionReopensLoginWithConfiguredMethods() {
		// The config is cached as init caches it.
		AppUtils.writeToFile(server.config().toString(), app.getPackageName(), "config.sdk");
		// A token the server does not accept makes the saved session invalid.
		user.token = "expired";
		saveSession(user);
		open(UserInfoActivity.class, new Intent(app, UserInfoActivity.class));

		Intent login = started(AuthenActivity.class);
		// The login screen gets its methods from the cached config, first LOGIN_SCOIN.
		assertEquals("LOGIN_SCOIN", login.getStringArrayListExtra("com.valraren.gamesdk.login.methods").get(0));
	}

	@Test
	public void emptyHistoryAndDevicesShowTheEmptyTexts() {
		FragmentActivity screen = openAccountScreen();
		// Clicking the devices tab creates that page; idle lets its request run, so page() can
		// find both fragments.
		tab(screen, 2).performClick();
		idle();
		View transactions = page(screen, 1), devices = page(screen, 2);
		await(() -> emptyShown(transactions) && emptyShown(devices));
		assertEquals("Bạn chưa thực hiện giao dịch", text(transactions.findViewById(R.id.txt_empty)));
		assertEquals("Chưa có thiết bị nào", text(devices.findViewById(R.id.txt_empty)));
		// With no rows, the transaction list gets no adapter at all.
		assertNull(((ListView) transactions.findViewById(R.id.lv_transaction)).getAdapter());
	}

	@Test
	public void failedRequestsShowMaintenanceMessageDefaultAvatarAndEmptyText() {
		saveSession(user);
		// Every request now fails, for user info, history, devices and avatar alike.
		server.setDown(true);
		FragmentActivity screen = open(UserInfoActivity.class, new Intent(app, UserInfoActivity.class));

		await(() -> messageShown(R.string.maintain_error_message) && emptyShown(page(screen, 1)));
		// With no answer, the email field stays empty.
		assertEquals("", text(screen.findViewById(R.id.edt_email)));
		ImageView avatar = (ImageView) screen.findViewById(R.id.avatar);
		// The avatar falls back to the default_ava drawable when its image cannot be fetched.
		await(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.drawable.default_ava);
	}

	@Test
	public void invalidFieldsShowValidatorMessagesAndSendNothing() {
		FragmentActivity screen = openAccountScreen();
		// The request count is taken before the invalid clicks, so equal counts at the end prove
		// none was sent.
		int requests = server.requests().size();
		TextView email = set(screen, R.id.edt_email, "not-an-email");
		screen.findViewById(R.id.btn_update_email).performClick();
		assertEquals(app.getString(R.string.validator_email), String.valueOf(email.getError()));

		TextView phone = set(screen, R.id.edt_phone, "12345");
		screen.findViewById(R.id.btn_update_phone).performClick();
		assertEquals(app.getString(R.string.validator_phone), String.valueOf(phone.getError()));

		// A six-digit password such as 123456 is refused with the simple-password message.
		TextView password = set(screen, R.id.edt_password, "123456");
		screen.findViewById(R.id.btn_update_pass).performClick();
		assertEquals(app.getString(R.string.validator_simple_pw), String.valueOf(password.getError()));

		idle();
		assertEquals(requests, server.requests().size());
		// No screen was opened for any of the three invalid fields.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void recreatedPasswordAndPhoneScreensKeepOneStep() {
		for (Class<? extends FragmentActivity> c : Arrays.asList(UpdatePassActivity.class, UpdateUserInfoActivity.class)) {
			// recreate() tears the activity down and rebuilds it from saved state; the container
			// must then hold one step, not a restored one plus a new one.
			FragmentActivity screen = Robolectric.buildActivity(c, new Intent(app, c)).setup().recreate().get();
			assertEquals(c.getSimpleName(), 1, ((ViewGroup) screen.findViewById(R.id.container)).getChildCount());
		}
	}

	// ---- helpers ----

	/** Saves the user's server session as the SDK does after a login. */
	private void saveSession(GameServer.User u) {
		ScoinSession session = new ScoinSession();
		session.accessToken = u.token;
		// The expiry is stored as a string of seconds, 86400 being one day.
		session.expireDate = "86400";
		session.userId = u.id;
		session.userName = u.name;
		session.accountType = u.accountType;
		PrefsStore.getInstance().init(app).saveSession(session);
	}

	/** The account screen of the logged-in player1, once get_user_info has filled it. */
	private FragmentActivity openAccountScreen() {
		saveSession(user);
		FragmentActivity screen = open(UserInfoActivity.class, new Intent(app, UserInfoActivity.class));
		await(() -> "player1".equals(text(screen.findViewById(R.id.txt_username))));
		return screen;
	}

	private <T extends FragmentActivity> T open(Class<T> c, Intent intent) {
		T activity = Robolectric.buildActivity(c, intent).setup().get();
		// Runs the main looper once after setup, so work posted during creation has run before the
		// caller looks at the views.
		idle();
		return activity;
	}

	/** The next activity started (of class c, or any when c is null), skipping others. */
	private Intent started(Class<?> c) {
		// A one-element array lets the lambda pass its result out.
		Intent[] found = new Intent[1];
		await(() -> {
			// Drains queued starts until one matches, discarding the others. The found[0] check
			// comes first, so starts queued after the match are left for the next call.
			for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; )
				if (c == null || i.getComponent() != null && c.getName().equals(i.getComponent().getClassName()))
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	private static View tab(Activity screen, int index) {
		return ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(index);
	}

	/** The view of the pager's page at that position (FragmentPagerAdapter's tag). */
	private static View page(FragmentActivity screen, int position) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". A page not
		// yet created is not found, and the getView call then throws.
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	private static boolean emptyShown(View page) {
		return page.findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE;
	}

	private static TextView set(Activity screen, int id, String value) {
		TextView field = (TextView) screen.findViewById(id);
		field.setText(value);
		return field;
	}

	private static Bitmap avatar(Activity screen) {
		Object d = ((ImageView) screen.findViewById(R.id.avatar)).getDrawable();
		// Null until the view holds a BitmapDrawable, such as before the image has loaded.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	private boolean messageShown(int messageRes) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only the latest dialog is compared, so an earlier dialog with that message does not
		// count.
		return dialog != null && app.getString(messageRes).equals(String.valueOf(shadowOf(dialog).getMessage()));
	}

	private static String text(View view) {
		return String.valueOf(((TextView) view).getText());
	}

	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank RGB image of the given size, encoded as PNG by ImageIO on the JVM.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	private static void idle() {
		// Runs only the tasks already queued on the main looper and does not wait for network
		// answers.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
