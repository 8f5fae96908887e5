package com.taobao.quatavio.utils.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.taobao.quatavio.model.CouponNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Coupon reminders are alarms, one per coupon, set and removed by the coupon's id. */
@RunWith(RobolectricTestRunner.class)
public class CouponAlarmUtilTest {

    private static CouponNotification coupon(String ticketId) {
        String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600_000L));
        return new CouponNotification(1L, "u1", ticketId, "满100减10", startTime, "miaojie://coupon?id=" + ticketId);
    }

    @Test
    public void removingAReminderWithNoPendingAlarmKeepsTheOthers() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        CouponAlarmUtil.addCouponAlarm(coupon("1001"));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // the reminder of coupon 1002 has already fired, so no alarm is pending for it
        CouponAlarmUtil.cancelCouponAlarm(coupon("1002"));

        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}
