// Needs: the manifest's BOOT_COMPLETED receiver com.taobao.quatavio.recevier.CouponNotificationRebootReceiver.
package com.taobao.quatavio.recevier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.CouponNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** After a reboot the kept coupon reminders get their alarms again; a reminder already past is dropped. */
@RunWith(RobolectricTestRunner.class)
public class CouponNotificationRebootReceiverTest {

    @Test
    public void bootSetsTheAlarmsAgainAndDropsPastOnes() {
        Application app = RuntimeEnvironment.getApplication();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Start times use yyyy-MM-dd HH:mm:ss in the default time zone; coming is 2 × 24 × 3600 ×
        // 1000 = 172,800,000 ms ahead and past is one day back, far from any second rounding.
        long now = System.currentTimeMillis();
        CouponNotification coming = new CouponNotification(1L, "u1", "1001", "满100减10",
                format.format(new Date(now + 2L * 24 * 3600 * 1000)), "miaojie://coupon?id=1001");
        CouponNotification past = new CouponNotification(1L, "u1", "1002", "满200减30",
                format.format(new Date(now - 24L * 3600 * 1000)), "miaojie://coupon?id=1002");
        // Both reminders are put into the preference cache before the boot, as an earlier run
        // would have left them.
        SharePreferenceHelper helper = SharePreferenceHelper.getInstance();
        helper.addCouponNotification(coming);
        helper.addCouponNotification(past);

        // An implicit BOOT_COMPLETED reaches the receiver only through its manifest registration,
        // and it is delivered when the main looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<CouponNotification> kept = helper.getCouponNotificationCache();
        // contains uses CouponNotification.equals; the past reminder must be removed from the
        // cache, not just left without an alarm.
        assertTrue(kept.contains(coming));
        assertFalse(kept.contains(past));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm, the coming reminder's; an alarm for the past one or a duplicate would
        // make the count 2.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
