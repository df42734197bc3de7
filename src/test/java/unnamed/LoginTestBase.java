package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.SdkTestBase;
import com.valraren.gamesdk.models.ScoinSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** AuthenActivity as the SDK opens it, against the stand-in server; the login broadcasts caught. */
abstract class LoginTestBase extends SdkTestBase {
  AuthenActivity activity;

  /** Opens the login screen with these login methods, as ScoinGameSDK does. */
  void open(String... methods) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenActivity.class);
    Bundle extras = new Bundle();
    // Bundle.putStringArrayList takes only an ArrayList, so the varargs are copied into one. With
    // no methods the list is empty.
    extras.putStringArrayList("com.valraren.gamesdk.login.methods", new ArrayList<String>(Arrays.asList(methods)));
    intent.putExtras(extras);
    // setup() takes the activity through create, start, resume and visible before get() returns
    // it.
    activity = Robolectric.buildActivity(AuthenActivity.class, intent).setup().get();
  }

  PrefsStore prefs() {
    return PrefsStore.getInstance().init(activity);
  }

  /** The screen shown in the container. */
  Fragment screen() {
    // Null until a fragment is in R.id.container. Callers that read views wait with awaitScreen
    // first.
    return activity.getSupportFragmentManager().findFragmentById(R.id.container);
  }

  <T> T view(int id) {
    // This cast is unchecked, so a wrong T fails with ClassCastException at the caller, not here.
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
    // getView() is checked too, because a fragment can be found before its view exists, and view()
    // would then throw.
    await(() -> type.isInstance(screen()) && screen().getView() != null);
  }

  /** The session of the one login broadcast, once it has come. */
  ScoinSession awaitLogin() {
    await(() -> !broadcasts.isEmpty());
    // Only the first broadcast is read; any later ones stay in the list.
    return broadcasts.get(0).getParcelableExtra("com.valraren.gamesdk.user");
  }

  static String latestMessage() {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Null when no AlertDialog has been shown. A null message becomes the string "null".
    return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
  }

  void awaitMessage(String message) {
    await(() -> message.equals(latestMessage()));
  }

  void login(String name, String password) {
    type(R.id.edt_username, name);
    type(R.id.edt_password, password);
    click(R.id.btn_login);
  }
}
