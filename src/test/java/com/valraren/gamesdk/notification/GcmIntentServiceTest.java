/*
 * Tests GcmIntentService by delivering GCM pushes as the device does and then tapping the
 * notifications they produce. push() sends the receive broadcast and idles the main looper so the
 * receiver starts the service. It then runs the started intent through handle(), which builds the
 * service and calls onHandleIntent on the test thread. click() replays a notification's
 * PendingIntent through the same handle(), and awaitCounterAnswer() waits for the click report's
 * answer. Each push's id is also read back as its notification ID.
 */
package com.valraren.gamesdk.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.valraren.gamesdk.SdkTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest extends SdkTestBase {
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // push() sends the broadcast from the app itself, so the app is given the permission a GCM
        // sender holds.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
    }

    /** A GCM push as the device delivers it: broadcast, receiver, then the service it started. */
    private void push(String id, String action, String display, String link) {
        // The category is the app's package name, and title and message get the id appended, so id
        // 7 gives the title Tiêu đề 7.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("id", id).putExtra("title", "Tiêu đề " + id).putExtra("message", "Nội dung " + id)
                .putExtra("action", action).putExtra("display", display).putExtra("link_content", link);
        app.sendOrderedBroadcast(push, null);
        shadowOf(Looper.getMainLooper()).idle();
        // If no service was started, started is null and the next line throws.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        handle(started);
    }

    private GcmIntentService handle(Intent intent) {
        // onHandleIntent is called directly on the test thread, so its notification work can be
        // checked as soon as handle() returns.
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class, intent).create().get();
        service.onHandleIntent(intent);
        return service;
    }

    private GcmIntentService click(PendingIntent pi) {
        // The saved intent is the one the notification would send, so a tap is replayed without
        // any system UI.
        return handle(shadowOf(pi).getSavedIntent());
    }

    /** Waits until the counter's answer reached the service's listener (it sends a GA event). */
    private void awaitCounterAnswer(GcmIntentService service, int id) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so
        // posted callbacks run. It stops once the tracker holds a hit whose category is
        // ReportCounter_Success plus the id, such as ReportCounter_Success7. A timeout does not
        // fail here; the counter assertion after it does.
        String event = "ReportCounter_Success" + id;
        for (int i = 0; i < 500 && !GcmIntentService.getTracker(service).hits().stream()
                .anyMatch(h -> event.equals(h.get("&ec"))); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pushShowsTextNotificationWithItsButtons() {
        // A DOC push is expected as a big-text notification, and LIKE gives two actions, Later
        // then Like Us. The notification cancels itself on tap, and the wake lock is released once
        // handling ends.
        push("7", "LIKE", "DOC", "https://fanpage.example/like");

        Notification n = shadowOf(nm).getNotification(7);
        assertEquals("Tiêu đề 7", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Nội dung 7", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(Notification.BigTextStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(2, n.actions.length);
        assertEquals("Later", n.actions[0].title.toString());
        assertEquals("Like Us", n.actions[1].title.toString());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void buttonsOfEachNotificationReportAndOpenTheirOwnLink() throws Exception {
        // Two notifications with different links must stay separate.
        push("7", "LIKE", "DOC", "https://fanpage.example/like");
        push("8", "LIKE", "DOC", "https://game.example/event");

        // Tapping the second action of 7 must open 7's link, cancel only notification 7 and report
        // 7:CLICK once, while 8 stays unreported.
        GcmIntentService service = click(shadowOf(nm).getNotification(7).actions[1].actionIntent);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://fanpage.example/like", view.getDataString());
        assertNull(shadowOf(nm).getNotification(7));
        assertEquals(1, shadowOf(nm).size());
        awaitCounterAnswer(service, 7);
        assertEquals(1, server.counter("7:CLICK"));
        assertEquals(0, server.counter("8"));

        // The first action, Later, cancels its own notification and opens nothing.
        click(shadowOf(nm).getNotification(8).actions[0].actionIntent);
        assertNull(shadowOf(nm).getNotification(8));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pictureOpenPushOpensTheGameAndLinkPushWithoutLinkShowsNothing() throws Exception {
        // The package manager is given the game's launcher activity so that an OPEN push has
        // something to launch.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = app.getPackageName();
        info.activityInfo.name = "com.example.game.GameActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);

        // An IMG push is expected as a big-picture notification with the picture set and no action
        // buttons. Tapping its body starts the launcher activity and counts the click.
        push("9", "OPEN", "IMG", "");
        Notification n = shadowOf(nm).getNotification(9);
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertTrue(n.extras.containsKey(Notification.EXTRA_PICTURE));
        assertNull(n.actions);

        GcmIntentService service = click(n.contentIntent);
        assertEquals("com.example.game.GameActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        awaitCounterAnswer(service, 9);
        assertEquals(1, server.counter("9:CLICK"));

        // A RATE push with an empty link is expected to post no notification at all.
        push("10", "RATE", "DOC", "");
        assertNull(shadowOf(nm).getNotification(10));

        // An APP push whose app is not installed opens nothing, but its tap is still counted.
        push("11", "APP", "DOC", "");
        service = click(shadowOf(nm).getNotification(11).contentIntent);
        awaitCounterAnswer(service, 11);
        assertEquals(1, server.counter("11:CLICK"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
