/*
 * Builds MainActivityUitlTest under Robolectric and checks three things. Its activity JSON is an
 * activity_list that holds the expected notice. MsgPusher.addPushMsgJson logs that notice under
 * the ZWWX tag. Its file helpers round-trip text, and a missing file reads back as an empty
 * string.
 */
package com.ixtetra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityUitlTestTest {

    @Test
    public void readsTheRawNoticesAndItsOwnFiles() {
        MainActivityUitlTest activity = Robolectric.buildActivity(MainActivityUitlTest.class).setup().get();

        String json = activity.getActivityJson();
        assertTrue(json, json.startsWith("{\"activity_list\":[") && json.contains("领地战"));
        // addPushMsgJson logs each notice's comment, then its time in the hour时minutes分 form,
        // under the ZWWX tag. A count of exactly 2 means each line was logged once.
        MsgPusher.addPushMsgJson(json);
        long logged = ShadowLog.getLogsForTag("ZWWX").stream()
                .filter(l -> l.msg.equals("领地战即将开启，问鼎九州") || l.msg.equals("20时25分")).count();
        assertEquals(2, logged);

        activity.writeFile("notice.txt", "三国武神 notice");
        assertEquals("三国武神 notice", activity.readFile("notice.txt"));
        // A name that was never written reads as an empty string rather than throwing.
        assertEquals("", activity.readFile("missing.txt"));
    }
}
