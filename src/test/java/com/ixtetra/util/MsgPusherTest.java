/*
 * Tests MsgPusher's timed notices in three ways: end to end through ZwwxNotifyService, directly
 * through getPushMsg's day-and-minute matching, and through addPushMsgJson's logging.
 * MsgPusher.notifyList is static and outlives a test, so setUp empties it first. The pusher reads
 * the real clock, so the notices are timed from a Calendar taken in setUp. They are given that
 * calendar's hour and minute so that they fall due right away.
 */
package com.ixtetra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsgPusherTest {
    private Application app;
    private Calendar now;

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        // Notices added by an earlier test would otherwise still match and be posted or returned
        // here.
        MsgPusher.notifyList.clear();
        // MsgPusher reads the real clock: keep clear of a minute's end so the test's minute is the pusher's.
        now = Calendar.getInstance();
        // Example: at second 55 the test sleeps 61 - 55 = 6 s and starts at second 1 of the next
        // minute. That leaves the whole minute for the test to run.
        if (now.get(Calendar.SECOND) >= 50) {
            Thread.sleep((61 - now.get(Calendar.SECOND)) * 1000L);
            now = Calendar.getInstance();
        }
    }

    private int hour() {
        return now.get(Calendar.HOUR_OF_DAY);
    }

    private int minute() {
        return now.get(Calendar.MINUTE);
    }

    @Test
    public void serviceRunsThePusherWhichPostsTheMatchingNotice() throws Exception {
        // 0x7f sets all seven day bits, so this notice matches on any weekday.
        MsgPusher.addPushMsg(0x7f, hour(), minute(), "Bang hội chiến sắp bắt đầu!");

        MsgPusher.startService(app);
        // Robolectric only records the start, so the service is built from the captured intent and
        // driven through create and startCommand by hand.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<ZwwxNotifyService> service =
                Robolectric.buildService(ZwwxNotifyService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for up to 500 × 10 ms, about 5 s, until the pusher has posted. It stops as soon as
        // one notification exists.
        for (int i = 0; i < 500 && shadowOf(nm).size() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Bang hội chiến sắp bắt đầu!", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's tap action must be the very PendingIntent held in the service's
        // static field.
        assertEquals(ZwwxNotifyService.msgPendingIntent, n.contentIntent);

        MsgPusher.stopService(app);
        assertEquals(ZwwxNotifyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Destroying the service clears its static instance, so a later start does not find a
        // stale one.
        assertNull(ZwwxNotifyService.instance);
    }

    @Test
    public void noticeFiresOnlyOnItsDaysAndMinuteAndOncePerMinute() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), giving bits 1<<0 to 1<<6. For example,
        // Wednesday is 4, giving 1<<3 = 8, and 0x7f & ~8 = 0x77 matches every day but today.
        int today = 1 << (now.get(Calendar.DAY_OF_WEEK) - 1);
        MsgPusher.addPushMsg(0x7f & ~today, hour(), minute(), "Ngày khác");
        // % 60 wraps minute 59 to 0, so this notice is never due in the current minute.
        MsgPusher.addPushMsg(0x7f, hour(), (minute() + 1) % 60, "Phút sau");
        MsgPusher.addPushMsg(today, hour(), minute(), "Hôm nay");
        MsgPusher pusher = new MsgPusher(1);

        // Of the three notices, only this one matches both today's bit and the current minute.
        assertEquals("Hôm nay", pusher.getPushMsg());
        // The same notice is not returned twice within one minute, and nothing else is due, so the
        // second call gets null.
        assertNull(pusher.getPushMsg());
    }

    @Test
    public void jsonNoticesAreReadAndLogged() {
        MsgPusher.addPushMsgJson("{\"activity_list\":[{\"comment\":\"Boss biên cảnh\","
                + "\"notify_time\":{\"hour\":12,\"minutes\":25}}]}");

        // ShadowLog starts empty for each test, so the notice's two lines are entries 0 and 1.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ZWWX");
        assertEquals("Boss biên cảnh", logs.get(0).msg);
        assertEquals("12时25分", logs.get(1).msg);
    }
}
