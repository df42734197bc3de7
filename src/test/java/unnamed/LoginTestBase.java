package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.facebook.Session;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.GameServer;

/** AuthenActivity as the SDK opens it, against the stand-in server; the login broadcasts caught. */
abstract class LoginTestBase {
  GameServer server;
  AuthenActivity activity;
  final List<Intent> logins = new ArrayList<Intent>();
  private final BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      logins.add(intent);
    }
  };

  @Before
  public void setUpServer() throws Exception {
    // The SDK's stores outlive a Robolectric test; each test starts from a fresh one.
    Field f = PrefsStore.class.getDeclaredField("instance");
    f.setAccessible(true);
    f.set(null, null);
    Session.setActiveSession(null);
    Session.setTestUser(null);
    server = GameServer.start();
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
        Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        .registerReceiver(receiver, new IntentFilter("com.scoin.login.success"));
  }

  @After
  public void tearDownServer() {
    LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
    server.stop();
    Session.setActiveSession(null);
    Session.setTestUser(null);
  }

  /** Opens the login screen with these login methods, as ScoinGameSDK does. */
  void open(String... methods) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenActivity.class);
    Bundle extras = new Bundle();
    extras.putStringArrayList("com.valraren.gamesdk.login.methods", new ArrayList<String>(Arrays.asList(methods)));
    intent.putExtras(extras);
    activity = Robolectric.buildActivity(AuthenActivity.class, intent).setup().get();
  }

  PrefsStore prefs() {
    return PrefsStore.getInstance().init(activity);
  }

  /** The screen shown in the container. */
  Fragment screen() {
    return activity.getSupportFragmentManager().findFragmentById(R.id.container);
  }

  <T> T view(int id) {
    @SuppressWarnings("unchecked")
    T v = (T) screen().getView().findViewById(id);
    return v;
  }

  void type(int id, String text) {
    this.<TextView>view(id).setText(text);
  }

  void click(int id) {
    this.<android.view.View>view(id).performClick();
  }

  String error(int id) {
    CharSequence e = this.<TextView>view(id).getError();
    return e == null ? null : e.toString();
  }

  /** Waits, running the main looper (where Volley answers), until the screen is of that class. */
  void awaitScreen(Class<?> type) {
    await(() -> type.isInstance(screen()) && screen().getView() != null);
  }

  /** The session of the one login broadcast, once it has come. */
  ScoinSession awaitLogin() {
    await(() -> !logins.isEmpty());
    return logins.get(0).getParcelableExtra("com.valraren.gamesdk.user");
  }

  static String latestMessage() {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
  }

  void awaitMessage(String message) {
    await(() -> message.equals(latestMessage()));
  }

  static void await(BooleanSupplier cond) {
    for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    assertTrue("timed out", cond.getAsBoolean());
  }

  void login(String name, String password) {
    type(R.id.edt_username, name);
    type(R.id.edt_password, password);
    click(R.id.btn_login);
  }
}
