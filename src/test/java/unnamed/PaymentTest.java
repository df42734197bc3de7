/*
 * Tests the SDK's payment flow end to end. Each test logs the payer in through ScoinGameSDK.init
 * on a device the server knows, opens PaymentActivity from the intent makePayment starts, and
 * picks a method from the list. It then drives that method's screen and checks the forms the
 * server received, the dialog shown, and the broadcast the game gets. The server and the broadcast
 * list come from SdkTestBase and are shared by every helper here. Helpers wait with await until an
 * asynchronous answer arrives. The calls must come in order: setUp, then login, then openPayment,
 * then pick, because each needs the state the one before it leaves.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.PaymentActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.SdkTestBase;
import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.models.ScoinTransResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.GameServer;

/** P1-P7, started by the game's makePayment with a logged-in user, against the stand-in server. */
public class PaymentTest extends SdkTestBase {
	/**
	 * A fresh account for each test; tests read its token and id, and set its Scoin balance before
	 * login when they need one.
	 */
	private GameServer.User payer;
	/**
	 * A bare activity that plays the game. The SDK is initialised with it, and the intents it
	 * starts are read from its shadow.
	 */
	private Activity game;
	/**
	 * Set only by openPayment; every helper that reads views or fragments needs it.
	 */
	private PaymentActivity payment;

	/**
	 * Runs before each test, so every test starts with the payer account and a set-up game
	 * activity, but with no one logged in.
	 */
	@Before
	public void setUp() {
		payer = server.addUser("payer", "secret1");
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The game starts the SDK on a device the server knows, so the user is logged in. */
	private void login() {
		// Registering the game's device id for payer lets init log in without the login screen; an
		// unknown device opens AuthenActivity instead.
		server.knowDevice(AppUtils.getDeviceId(game), "payer");
		ScoinGameSDK.getInstance().init(game, false, "client-id", "client-secret");
		// Login counts as done only when the saved access token equals the payer's and a broadcast
		// has come. The list is then cleared, so later checks can read the payment broadcast at
		// index 0.
		await(() -> payer.token.equals(PrefsStore.getInstance().init(game).getAccessToken()) && !broadcasts.isEmpty());
		broadcasts.clear();
	}

	/** The game asks to pay; the SDK opens PaymentActivity. */
	private void openPayment() {
		// Robolectric only records started activities. The intent is taken from the game's shadow
		// and PaymentActivity is built and set up from it by hand.
		ScoinGameSDK.getInstance().makePayment("partner-1");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
		payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
	}

	private Fragment shown() {
		// The fragment in fragment_container is the current payment step; pick compares it by
		// identity to tell when the step has changed.
		return payment.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/**
	 * Unchecked cast: the caller's target type chooses T, so a view of the wrong class fails with
	 * ClassCastException at the caller's assignment.
	 */
	private <T extends View> T view(int id) {
		return (T) payment.findViewById(id);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Builds each row with the adapter's getView instead of reading the list's laid-out children,
	 * so rows off screen count too. Rows before from, such as a header, are skipped.
	 */
	private static List<String> texts(ListView list, int from, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = from; i < list.getAdapter().getCount(); i++)
			texts.add(text(list.getAdapter().getView(i, null, list), id));
		return texts;
	}

	private static void click(ListView list, int position) {
		// Passes a freshly built row, with the id equal to the position, to the list's item click
		// listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps the method with that title in the method list (its position 0 is a header). */
	private void pick(int title) {
		ListView methods = view(R.id.list_payment_method);
		// The list fills asynchronously; a count of 1 is only the header row.
		await(() -> methods.getAdapter().getCount() > 1);
		// texts starts at row 1, so the 0-based index is shifted by one. For example, card is
		// index 0 and so position 1. A missing title gives -1 + 1 = 0, which the assert below
		// catches.
		int position = texts(methods, 1, R.id.txt_payment_method).indexOf(payment.getString(title)) + 1;
		assertTrue(payment.getString(title), position > 0);
		// The old fragment is kept so the wait ends only when a new fragment instance replaces it.
		Fragment before = shown();
		click(methods, position);
		await(() -> shown() != before);
	}

	private static List<AlertDialog> messages() {
		List<AlertDialog> list = new ArrayList<AlertDialog>();
		// ProgressDialog extends AlertDialog, so loading spinners are filtered out to leave only
		// message dialogs.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog))
				list.add((AlertDialog) d);
		return list;
	}

	/** Does what the user does and waits for the message dialog that comes of it. */
	private static AlertDialog awaitMessage(Runnable action) {
		// Counting before the action means a dialog shown earlier cannot end the wait; the newest
		// message dialog is returned.
		int before = messages().size();
		action.run();
		await(() -> messages().size() > before);
		return messages().get(messages().size() - 1);
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** A success dialog: OK gives the game the result and closes the payment screen. */
	private void assertPaidOnOk(AlertDialog dialog, String type) {
		// The dialog must not close the screen on its own. Only the positive button does, as the
		// isFinishing checks before and after the click show.
		assertEquals(payment.getString(R.string.congrats), shadowOf(dialog).getTitle().toString());
		assertFalse(payment.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> !broadcasts.isEmpty());
		// Index 0 is the payment broadcast, because login cleared the list.
		assertEquals("com.scoin.payment.success", broadcasts.get(0).getAction());
		ScoinTransResult result = broadcasts.get(0).getParcelableExtra("com.valraren.gamesdk.trans.result");
		assertEquals(type, result.paymentType);
		assertTrue(payment.isFinishing());
	}

	@Test
	public void methodListShowsTheConfigsMethodsWithTheirIcons() {
		login();
		openPayment();

		ListView methods = view(R.id.list_payment_method);
		await(() -> methods.getAdapter().getCount() > 1);
		assertEquals(Arrays.asList(payment.getString(R.string.payment_method_card), payment.getString(R.string.payment_method_scoin),
				payment.getString(R.string.payment_method_sms), payment.getString(R.string.payment_method_gp),
				payment.getString(R.string.payment_method_bank)), texts(methods, 1, R.id.txt_payment_method));
		for (int i = 1; i < methods.getAdapter().getCount(); i++)
			assertNotNull(((TextView) methods.getAdapter().getView(i, null, methods)).getCompoundDrawables()[0]);
	}

	@Test
	public void makePaymentOpensLoginWithoutAUserAndWarnsWithoutPaymentMethods() throws Exception {
		ScoinGameSDK.getInstance().init(game, false, "client-id", "client-secret");
		// Before the config has come there is nothing to pay with yet.
		ScoinGameSDK.getInstance().makePayment("partner-1");
		// The toast comes at once from makePayment, before the configuration has loaded.
		assertEquals(game.getString(R.string.maintain_error_message), ShadowToast.getTextOfLatestToast());
		// The device is unknown, so init opens login. That intent is consumed so the next read
		// gets the one makePayment starts.
		await(() -> shadowOf(game).peekNextStartedActivity() != null); // the device is unknown: login opens
		shadowOf(game).getNextStartedActivity();
		// With no session, makePayment opens AuthenActivity with LOGIN_SCOIN among its methods.
		ScoinGameSDK.getInstance().makePayment("partner-1");
		Intent login = shadowOf(game).getNextStartedActivity();
		assertEquals(AuthenActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getStringArrayListExtra("com.valraren.gamesdk.login.methods").contains("LOGIN_SCOIN"));

		// With paymentMethods removed, makePayment shows the maintenance toast and starts nothing,
		// even with the user logged in.
		server.config().remove("paymentMethods");
		login();
		ScoinGameSDK.getInstance().makePayment("partner-1");
		assertEquals(game.getString(R.string.maintain_error_message), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void cardSendsTypeSerialAndCodeUnpaidShowsTheServersMessagePaidTheResult() {
		login();
		openPayment();
		pick(R.string.payment_method_card);

		Spinner types = view(R.id.spn_card);
		await(() -> types.getAdapter() != null);
		// Three entries: the hint item at 0 and two card types. Selecting 1 makes the form send
		// VMS.
		assertEquals(3, types.getAdapter().getCount());
		assertEquals(payment.getString(R.string.card_type_hint), ((CardInfo) types.getSelectedItem()).name);
		types.setSelection(1);
		((EditText) view(R.id.edt_card_serial)).setText("SERIAL-1");
		((EditText) view(R.id.edt_card_code)).setText("CODE-1");

		// While the server is not paying, its message is shown verbatim, and every field still
		// reaches from_card.aspx.
		AlertDialog unpaid = awaitMessage(() -> view(R.id.btn_payment).performClick());
		assertEquals("Giao dịch không thành công, bạn chưa bị trừ tiền", message(unpaid));
		Map<String, String> form = server.lastForm("/billingapi/server/from_card.aspx");
		assertEquals("VMS", form.get("card_type"));
		assertEquals("SERIAL-1", form.get("card_serial"));
		assertEquals("CODE-1", form.get("card_code"));
		assertEquals("partner-1", form.get("partner_info"));
		unpaid.dismiss();

		// Only setPaying changes, so the same form now succeeds, with result type CARD.
		server.setPaying(true);
		assertPaidOnOk(awaitMessage(() -> view(R.id.btn_payment).performClick()), "CARD");
	}

	@Test
	public void scoinListsTheAmountsAndBalanceUnpaidShowsTheMessagePaidPaysThePickedAmount() {
		// Set before login so the balance line shows it with a thousands separator: 50000 is shown
		// as 50,000.
		payer.scoin = 50000;
		login();
		openPayment();
		pick(R.string.payment_method_scoin);

		TextView balance = view(R.id.txt_balance);
		await(() -> balance.getText().length() > 0);
		assertEquals("Số dư tài khoản: 50,000", balance.getText().toString());
		ListView amounts = view(R.id.list_scoin_amount);
		// Each row pairs a Scoin price with the virtual amount it buys: 10,000 buys 100 and 20,000
		// buys 200.
		assertEquals(Arrays.asList("10,000 Scoin", "20,000 Scoin"), texts(amounts, 0, R.id.txt_amount));
		assertEquals(Arrays.asList("+ 100", "+ 200"), texts(amounts, 0, R.id.txt_virtual_amount));

		AlertDialog unpaid = awaitMessage(() -> click(amounts, 1));
		assertEquals("Giao dịch không thành công, bạn chưa bị trừ tiền", message(unpaid));
		unpaid.dismiss();

		server.setPaying(true);
		AlertDialog paid = awaitMessage(() -> click(amounts, 1));
		// Clicking row 1 sends its unformatted amount, 20000, and the success message names its
		// 200 units.
		assertEquals("20000", server.lastForm("/billingapi/server/from_scoin.aspx").get("amount"));
		assertTrue(message(paid), message(paid).contains("200 Kim cương"));
		assertPaidOnOk(paid, "SCOIN");
	}

	/** A device that can send SMS: telephony and a ready SIM. */
	private void enableSms() {
		Application app = RuntimeEnvironment.getApplication();
		// Both are set before login and openPayment, so the SDK sees a device that can send SMS
		// from the start.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
	}

	/** Opens the SMS screen, picks the first carrier and taps its first amount. */
	private AlertDialog paySms() {
		enableSms();
		login();
		openPayment();
		pick(R.string.payment_method_sms);
		Spinner carriers = view(R.id.spn_card);
		await(() -> carriers.getAdapter() != null);
		// The first carrier must be VIETTEL; selecting it loads exactly one amount, 10,000 VND.
		assertEquals("VIETTEL", ((CarrierItem) carriers.getAdapter().getItem(0)).getTelco());
		carriers.setSelection(0);
		ListView amounts = view(R.id.list_sms_amount);
		await(() -> amounts.getAdapter().getCount() == 1);
		assertEquals("10,000 VND", text(amounts.getAdapter().getView(0, null, amounts), R.id.txt_amount));
		AlertDialog answer = awaitMessage(() -> click(amounts, 0));
		// Once the answer dialog is up, no ProgressDialog may still be showing, so the loading
		// step has finished.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse("loading still shown", shown instanceof ProgressDialog && shown.isShowing());
		return answer;
	}

	@Test
	public void smsOpensTheSmsAppWithTheSyntaxAndIsChargedThroughFromSms() {
		// Paying is set before paySms, because the charge happens within its single click.
		server.setPaying(true);
		AlertDialog paid = paySms();

		// The SMS app is started from the payment activity. It gets the short code as address and
		// a body of the syntax plus the transaction id the SDK sent to from_sms.aspx.
		Intent sms = shadowOf(payment).getNextStartedActivity();
		assertEquals("8785", sms.getStringExtra("address"));
		String transactionId = server.lastForm("/billingapi/server/from_sms.aspx").get("transaction_id");
		assertEquals("SC NAP " + transactionId, sms.getStringExtra("sms_body"));
		assertEquals(payment.getString(R.string.pay_success, "10000", transactionId), message(paid));
		assertPaidOnOk(paid, "SMS");
	}

	@Test
	public void smsStillPendingShowsTheNoticeAndTellsTheGame() {
		// A pending charge gives sms_payment_error_4 instead of success. OK then broadcasts
		// com.scoin.payment.sms with the same transaction id and closes the screen.
		server.setSmsPending(true);
		AlertDialog pending = paySms();

		assertEquals(payment.getString(R.string.sms_payment_error_4), message(pending));
		pending.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> !broadcasts.isEmpty());
		assertEquals("com.scoin.payment.sms", broadcasts.get(0).getAction());
		ScoinTransResult result = broadcasts.get(0).getParcelableExtra("com.valraren.gamesdk.trans.result");
		assertEquals(server.lastForm("/billingapi/server/from_sms.aspx").get("transaction_id"), String.valueOf(result.transId));
		assertTrue(payment.isFinishing());
	}

	/** The device's Play Store: the billing stand-in, bound for the Play billing intent; the app is signed for its key. */
	private void installPlayBilling() {
		Application app = RuntimeEnvironment.getApplication();
		// The Play billing bind intent resolves to the Play package and binds to an in-process
		// StandInBillingService, so the SDK's billing calls reach it.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ComponentName play = new ComponentName("com.android.vending", "InAppBillingService");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = play.getPackageName();
		info.serviceInfo.name = play.getClassName();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, play, new StandInBillingService(app));
		// The billing service's public key goes into the app's ggkey metadata, reversed character
		// by character.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("ggkey", new StringBuilder(StandInBillingService.publicKey()).reverse().toString());
	}

	@Test
	public void googlePlayListsTheProductsUnpaidStopsWithItsMessagePaidIsChargedToFromInapp() {
		installPlayBilling();
		// The game server pays from the start, so only the billing service decides whether the
		// first click buys.
		server.setPaying(true);
		login();
		openPayment();
		pick(R.string.payment_method_gp);

		ListView products = view(R.id.list_ggplay_amount);
		await(() -> products.getAdapter().getCount() == 1);
		assertEquals("Giá 22000", text(products.getAdapter().getView(0, null, products), R.id.txt_amount));

		AlertDialog unpaid = awaitMessage(() -> click(products, 0));
		// While the billing service is unpaid, getBuyIntent answers code 1. The message shows that
		// code and from_inapp.aspx is never called.
		assertEquals("Không thể mua vật phẩm (mã 1)", message(unpaid));
		assertFalse(server.requests().contains("/billingapi/server/from_inapp.aspx"));
		unpaid.dismiss();

		// Once paying, the click starts Play's buy flow through an IntentSender. Its
		// PendingIntent's saved intent holds Play's answer, which is fed back as the activity
		// result with the SDK's own request code.
		StandInBillingService.setPaying(true);
		click(products, 0);
		ShadowActivity.IntentSenderRequest buy = shadowOf(payment).getLastIntentSenderRequest();
		Intent playAnswer = shadowOf(((RoboIntentSender) buy.intentSender).getPendingIntent()).getSavedIntent();
		AlertDialog paid = awaitMessage(() -> shadowOf(payment).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, playAnswer));
		// The first order is GPA.STANDIN-1 with token standin-token-1, because the unpaid click
		// created no order. The SDK forwards both, with the amount 22000.
		Map<String, String> form = server.lastForm("/billingapi/server/from_inapp.aspx");
		assertEquals("22000", form.get("amount"));
		assertEquals("GPA.STANDIN-1", form.get("transaction_id"));
		assertEquals("standin-token-1", form.get("verification_info"));
		assertPaidOnOk(paid, "GOOGLE_PLAY");
	}

	@Test
	public void bankOpensFromTheListAndDirectlyWhenItIsTheOnlyMethod() throws Exception {
		login();
		openPayment();
		pick(R.string.payment_method_bank);
		assertEquals(payment.getString(R.string.bank_payment_note), ((TextView) view(R.id.txt_bank_note)).getText().toString());

		// With internet banking as the only configured method, openPayment skips the list and
		// shows BankPaymentFragment straight away.
		server.config().put("paymentMethods", new JSONArray().put(new JSONObject().put("method", "PAYMENT_INTERNET_BANKING")));
		openPayment();
		await(() -> shown() instanceof BankPaymentFragment);
		assertFalse(payment.isFinishing());
	}

	@Test
	public void cardProblemReportGoesOutWithItsImageButNotWithAnEmptyField() {
		login();
		openPayment();
		pick(R.string.payment_method_card);
		Fragment card = shown();
		view(R.id.txt_report_card).performClick();
		// The report link replaces the card screen with the report form.
		await(() -> shown() instanceof ApiRequestHolder);

		// Sending with every field empty marks edt_phone with an error.
		view(R.id.btn_send).performClick();
		assertNotNull(((EditText) view(R.id.edt_phone)).getError());
		String[][] fields = { { "edt_phone", "0912345678" }, { "edt_email", "payer@example.com" }, { "edt_telco", "Viettel" },
				{ "edt_card_code", "CODE-1" }, { "edt_card_serial", "SERIAL-1" }, { "edt_time", "10:00 01/01" },
				{ "edt_info_error", "Thẻ báo đã sử dụng" } };
		for (String[] field : fields)
			((EditText) view(payment.getResources().getIdentifier(field[0], "id", payment.getPackageName()))).setText(field[1]);

		// The upload button starts a picker for a result. Its answer is a content Uri whose bytes
		// are registered with the shadow resolver.
		view(R.id.btn_upload).performClick();
		Intent picker = shadowOf(payment).getNextStartedActivityForResult().intent;
		Uri image = Uri.parse("content://com.example.photos/card.jpg");
		byte[] bytes = { 1, 2, 3, 4 };
		shadowOf(payment.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(bytes));
		shadowOf(payment).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
		// lbl6 shows the picked Uri's last path segment.
		assertEquals("card.jpg", ((TextView) view(R.id.lbl6)).getText().toString());
		// Picking the image sends nothing; only btn_send does.
		assertFalse(server.requests().contains("/LogInformationSDK.aspx"));

		view(R.id.btn_send).performClick();
		await(() -> server.lastForm("/LogInformationSDK.aspx") != null);
		Map<String, String> form = server.lastForm("/LogInformationSDK.aspx");
		assertEquals("0912345678", form.get("usermobile"));
		assertEquals("Thẻ báo đã sử dụng", form.get("message"));
		// The image bytes travel as Base64 without line breaks.
		assertEquals(Base64.encodeToString(bytes, Base64.NO_WRAP), form.get("attachfile"));
		// accountid is the logged-in payer's id.
		assertEquals(payer.id, form.get("accountid"));
	}

	@Test
	public void anExpiredSessionReopensLogin() {
		login();
		// A session with a token the server never issued replaces the payer's. The request made by
		// picking card then opens AuthenActivity from the payment activity.
		ScoinSession expired = new ScoinSession();
		expired.accessToken = "expired";
		PrefsStore.getInstance().init(game).saveSession(expired);
		openPayment();
		pick(R.string.payment_method_card);

		await(() -> shadowOf(payment).peekNextStartedActivity() != null);
		Intent login = shadowOf(payment).getNextStartedActivity();
		assertEquals(AuthenActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getStringArrayListExtra("com.valraren.gamesdk.login.methods").contains("LOGIN_SCOIN"));
	}

	@Test
	public void withTheServerDownTheCachedMethodsShowAndARequestFailsWithTheMaintenanceMessage() {
		login();
		// With the server down, the list still shows six rows (the header and five methods) from
		// the configuration cached at login. Picking card then fails with the maintenance message.
		server.setDown(true);
		openPayment();

		ListView methods = view(R.id.list_payment_method);
		await(() -> methods.getAdapter().getCount() == 6);
		AlertDialog failed = awaitMessage(() -> pick(R.string.payment_method_card));
		assertEquals(payment.getString(R.string.maintain_error_message), message(failed));
	}

	@Test
	public void withTheServerDownACachedOnlyMethodOpensAndStaysOpen() throws Exception {
		// The banking-only configuration is cached during login, so with the server down
		// openPayment still goes straight to the bank screen and stays open.
		server.config().put("paymentMethods", new JSONArray().put(new JSONObject().put("method", "PAYMENT_INTERNET_BANKING")));
		login();
		server.setDown(true);
		openPayment();
		await(() -> shown() instanceof BankPaymentFragment);
		assertFalse(payment.isFinishing());
	}
}
