package com.quanoto.android.megability_localpush_kit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A coupon reminder is an exact alarm at its remind time; one without a remind time sets none. */
@RunWith(RobolectricTestRunner.class)
public class CouponAlarmUtilTest {

    @Test
    public void aCouponWithNoStartTimeSetsNoAlarm() {
        // an empty start time leaves the remind time null
        CouponNotification coupon = new CouponNotification(1L, "u1", "1001", "满100减10", "", "miaojie://coupon?id=1001");

        CouponAlarmUtil.addCouponAlarm(coupon);

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
