/*
 * Runs the first launch up to the privacy agreement, taps agree, and then takes the launcher down
 * so that no screen of the app is in front. It then schedules a coupon reminder through
 * CouponAlarmUtil and fires the scheduled alarm's PendingIntent by hand. Finally it checks that a
 * system notification with the reminder's text was posted under the coupon's id. The media player
 * shadow gets a provider first, because the reminder comes with a sound.
 */
package com.taobao.quatavio.recevier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.quanoto.android.startup.R;
import com.quanoto.android.startup.Welcome;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.model.CouponNotification;
import com.taobao.quatavio.utils.coupon.CouponAlarmUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A coupon reminder that comes due while the user is away is a system notification. */
@RunWith(RobolectricTestRunner.class)
public class CouponNotificationReceiverTest {

    @Test
    public void aReminderAfterTheFirstRunsAgreementAndTheUserGoneIsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        // First run: the launcher asks for the privacy agreement; the user touches 同意 and the launcher closes.
        ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The agreement is expected as the latest dialog, and btn_agree is looked up inside it.
        Dialog terms = ShadowDialog.getLatestDialog();
        View agree = terms.findViewById(R.id.btn_agree);
        RealTouch.tap(agree);
        // Pausing, stopping and destroying the launcher leaves no started activity, which is the
        // away case this test covers.
        welcome.pause().stop().destroy();

        // The user is away; a coupon's reminder comes due, with its sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Start time one hour ahead (3,600,000 ms), formatted like the other coupon reminders.
        String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600_000L));
        CouponNotification coupon = new CouponNotification(1L, "u1", "1001", "满100减10", startTime, "miaojie://coupon?id=1001");
        coupon.setmContentTitle("满100减10");
        coupon.setmContentText("你的券快开抢了");
        CouponAlarmUtil.addCouponAlarm(coupon);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        try {
            // The due time is not waited for: the alarm's PendingIntent is sent directly, as
            // AlarmManager would send it. The checked CanceledException is turned into a test
            // failure.
            shadowOf(alarms).getNextScheduledAlarm().operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(coupon.getId());
        assertNotNull(shown);
        assertEquals("你的券快开抢了", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
