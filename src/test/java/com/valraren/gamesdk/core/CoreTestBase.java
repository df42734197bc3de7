package com.valraren.gamesdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valraren.gamesdk.SdkTestBase;
import com.valraren.gamesdk.widgets.FloatButton;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.GameServer;
import unnamed.AppUtils;
import unnamed.PrefsStore;

/** A game's Activity, the stand-in server and the SDK's broadcasts, fresh for each test. */
abstract class CoreTestBase extends SdkTestBase {
	Activity activity;
	ScoinGameSDK sdk;
	/**
	 * Started activities taken from the shadow but not yet claimed, so awaitStarted calls may
	 * claim them in any order.
	 */
	private final List<Intent> started = new ArrayList<Intent>();

	@Before
	public void setUpGame() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	ScoinGameSDK init() {
		sdk = ScoinGameSDK.getInstance().init(activity, false, "client-id", "client-secret");
		return sdk;
	}

	PrefsStore prefs() {
		return PrefsStore.getInstance().init(activity);
	}

	/** Analytics events of that category sent so far: each marks an answer handled. */
	int hits(String category) {
		int n = 0;
		// The tracker's hits are matched on their event category, "&ec".
		for (Map<String, String> hit : ScoinGameSDK.getTracker(sdk).hits())
			if (category.equals(hit.get("&ec")))
				n++;
		return n;
	}

	void awaitHits(String category, int count) {
		// At least count, so hits beyond it still pass.
		await(() -> hits(category) >= count);
	}

	/** Waits for an activity start whose component class or action is the given name, and takes it. */
	Intent awaitStarted(String name) {
		Intent[] found = new Intent[1];
		await(() -> {
			// Everything is moved into started first, so intents not matched now are kept for
			// later calls.
			for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
				started.add(i);
			for (Intent i : started)
				if (name.equals(i.getAction()) || i.getComponent() != null && name.equals(i.getComponent().getClassName()))
					found[0] = i;
			return found[0] != null;
		});
		// Only the taken intent is removed.
		started.remove(found[0]);
		return found[0];
	}

	/** Message dialogs shown so far (progress dialogs left out). */
	static List<Dialog> messageDialogs() {
		List<Dialog> list = new ArrayList<Dialog>();
		// The list includes dialogs already dismissed.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (!(d instanceof ProgressDialog))
				list.add(d);
		return list;
	}

	/** The SDK button windows on the game's window manager. */
	List<View> floatButtons() {
		// The buttons are windows added to the activity's window manager.
		ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
		List<View> list = new ArrayList<View>();
		for (View v : wm.getViews())
			if (v instanceof FloatButton)
				list.add(v);
		return list;
	}

	/** A user of the server whose device check_device knows, logged in through init. */
	GameServer.User loginKnownDevice() {
		GameServer.User user = server.addUser("player1", "secret1");
		server.knowDevice(AppUtils.getDeviceId(activity), "player1");
		init();
		// The login broadcast marks init's login as done; clearing it leaves the list for the
		// test's own steps.
		await(() -> !broadcasts.isEmpty());
		broadcasts.clear();
		return user;
	}
}
