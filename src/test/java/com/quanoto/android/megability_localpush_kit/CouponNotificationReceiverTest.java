/*
 * Calls CouponNotificationReceiver.onReceive directly with an Intent carrying id, title, text,
 * ticket and navUrl extras, then reads the posted notification back from the shadow
 * NotificationManager. Each test looks the notification up by the same number it put in the id
 * extra, 42 and 43. The first test also checks that posting left a channel whose id is the
 * notification_channel_id string, and the second that the notification has a small icon.
 */
package com.quanoto.android.megability_localpush_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The coupon alarm, with the app not on top: posts a system notification under the coupon's id.
 * Needs the strings notification_channel_id/_name/_description.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponNotificationReceiverTest {

    @Test
    public void postsTheCouponAsANotificationWhenTheAppIsNotOnTop() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        // Put as an int, the same number the lookup through getNotification(42) uses below; the
        // two must agree.
        intent.putExtra("id", 42);
        intent.putExtra("title", "券即将开抢");
        intent.putExtra("text", "10点整开抢");
        intent.putExtra("ticket", 9001L);
        intent.putExtra("navUrl", "miaojie://membership/membershipCard");

        new CouponNotificationReceiver().onReceive(app, intent);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(42);
        assertNotNull(n);
        assertEquals("券即将开抢", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("10点整开抢", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // From API 26 on, a notification can only be posted into an existing channel, so this
        // confirms the channel exists under the id from resources.
        assertNotNull(nm.getNotificationChannel(app.getString(R.string.notification_channel_id)));
    }

    @Test
    public void theCouponNotificationHasASmallIcon() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        intent.putExtra("id", 43);
        intent.putExtra("title", "券即将开抢");
        intent.putExtra("text", "10点整开抢");
        // The id and ticket differ from the first test's, so each lookup finds only its own
        // notification.
        intent.putExtra("ticket", 9002L);
        intent.putExtra("navUrl", "miaojie://membership/membershipCard");

        new CouponNotificationReceiver().onReceive(app, intent);

        // a device refuses to post a notification without a small icon
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(43);
        assertNotNull(n);
        assertNotNull(n.getSmallIcon());
    }
}
