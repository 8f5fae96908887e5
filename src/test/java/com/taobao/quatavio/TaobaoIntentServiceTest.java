package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quanoto.android.miaojie_compat.RTCInitTask;
import com.quanoto.android.miaojie_compat.lifecycle.MiaoCompatLifecycleObserver;
import com.quanoto.android.miaojie_compat.push.PushMainServiceManager;
import com.taobao.quatavio.activity.WelcomeActivity;
import com.taobao.quatavio.etc.GlobalVar;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A push registration hands the device token to mtop and tells the app it is registered; a push shows a notification that opens its URL. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoIntentServiceTest {

    @Test
    public void registrationSetsTheDeviceIdAndBroadcastsIt() {
        Application app = RuntimeEnvironment.getApplication();
        TaobaoIntentService service = Robolectric.buildService(TaobaoIntentService.class).create().get();

        service.onHandleIntent(new Intent().putExtra("command", "registration").putExtra("token", "tk-53"));

        assertEquals("tk-53", Mtop.instance(app).getDeviceId());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(TaobaoIntentService.ACTION, last.getAction());
        assertEquals("registered", last.getStringExtra("command"));
        assertEquals(app.getPackageName(), last.getPackage());
    }

    @Test
    public void aPushInTheBackgroundPostsANotificationThatOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The start's push listener (RTCInitTask), made for this app; the user opens a screen and leaves the app.
        ReflectionHelpers.setStaticField(PushMainServiceManager.class, "instance", null);
        new RTCInitTask().run(app, new HashMap<String, Object>());
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Robolectric.buildService(TaobaoIntentService.class).create().get().onHandleIntent(new Intent()
                    .putExtra("command", "message")
                    .putExtra("body", "{\"title\":\"排队提醒\",\"text\":\"到你了\",\"url\":\"miaojie://poi/mall?mallId=7\"}"));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            MiaoCompatLifecycleObserver.isForeground = true;
        }

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("到你了", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("from_push_message", 0));

        // the app opened from it takes the push's timestamp, under which the main frame finds the URL it opens
        try {
            assertEquals("miaojie://poi/mall?mallId=7", GlobalVar.agooNavUrls.get(open.getLongExtra("timestamp", 0)));
        } finally {
            GlobalVar.agooNavUrls.clear();
        }
    }
}
