/*
 * Stores two coupon reminders, one due two days ahead and one due a day ago. It runs
 * RestartAllAlarmTask and checks that only the future one stays cached and exactly one alarm is
 * scheduled. It then removes the future reminder and runs the same task object again; the alarm
 * count must still be one. tearDown removes both reminders from the preferences store.
 */
package com.taobao.quatavio.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.CouponNotification;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The start's one-time alarm task sets the kept coupon reminders again and drops those already past; it runs once. */
@RunWith(RobolectricTestRunner.class)
public class RestartAllAlarmTaskTest {

    /**
     * Kept as fields so tearDown can remove them even when an assertion fails partway through.
     */
    private CouponNotification coming;
    private CouponNotification past;

    @After
    public void tearDown() {
        SharePreferenceHelper helper = SharePreferenceHelper.getInstance();
        if (coming != null) {
            helper.removeCouponNotification(coming);
        }
        if (past != null) {
            helper.removeCouponNotification(past);
        }
    }

    @Test
    public void setsTheRemindersAgainOnce() {
        Application app = RuntimeEnvironment.getApplication();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // Due time is now plus 2 * 24 * 3600 * 1000 = 172800000 ms, formatted with the yyyy-MM-dd
        // HH:mm:ss pattern above.
        coming = new CouponNotification(7L, "u7", "7001", "满100减10",
                format.format(new Date(now + 2L * 24 * 3600 * 1000)), "miaojie://coupon?id=7001");
        // Due time is now minus 86400000 ms, one day, so this reminder is already past when the
        // task runs.
        past = new CouponNotification(7L, "u7", "7002", "满200减30",
                format.format(new Date(now - 24L * 3600 * 1000)), "miaojie://coupon?id=7002");
        SharePreferenceHelper helper = SharePreferenceHelper.getInstance();
        helper.addCouponNotification(coming);
        helper.addCouponNotification(past);

        RestartAllAlarmTask task = new RestartAllAlarmTask(RestartAllAlarmTask.TAG);
        task.execute();

        List<CouponNotification> kept = helper.getCouponNotificationCache();
        assertTrue(kept.contains(coming));
        assertFalse(kept.contains(past));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Robolectric's shadow AlarmManager lists the alarms set on it; a count of one matches the
        // single future reminder.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        helper.removeCouponNotification(coming);
        // A second execute on the same task object; the scheduled-alarm count from the first run
        // must stay at one.
        task.execute();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}
