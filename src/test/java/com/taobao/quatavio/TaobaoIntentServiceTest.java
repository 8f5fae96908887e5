package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.android.miaojie_compat.lifecycle.MiaoCompatLifecycleObserver;
import com.quanoto.android.miaojie_compat.push.PushMainServiceManager;
import com.quanoto.android.startup.R;
import com.quanoto.android.startup.Welcome;
import com.quanoto.android.startup.activity.MJMainActivity;
import com.taobao.quatavio.activity.MallHomeActivity;
import com.taobao.quatavio.activity.WelcomeActivity;
import com.taobao.quatavio.etc.GlobalVar;

import java.time.Duration;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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

    /**
     * After the launcher's 同意, the start's tasks listen for pushes (RTCInitTask, on the launcher's pool thread): a push
     * with the main frame showing is a notice whose button opens its page; one with the app's screens stopped is a
     * notification that opens the app.
     */
    @Test
    public void afterTheAgreedStartAPushIsANoticeOverTheMainFrameOrANotificationWhenAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PushMainServiceManager.class, "instance", null);
        ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        RealTouch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree));
        Intent frame = shadowOf(welcome.get()).getNextStartedActivity();
        welcome.pause().stop().destroy();
        ActivityController<MJMainActivity> main = Robolectric.buildActivity(MJMainActivity.class, frame).setup();
        // the start's boot-finished tasks run on the launcher's pool threads once the main thread rests
        for (int i = 0; i < 100 && ReflectionHelpers.getStaticField(PushMainServiceManager.class, "instance") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        try {
            push("{\"title\":\"排队提醒\",\"showCustomTitle\":true,\"text\":\"到你了\",\"url\":\"miaojie://poi/mall?mallId=7\"}");
            PopupWindow notice = shadowOf(app).getLatestPopupWindow();
            View shown = notice.getContentView();
            assertNotNull(RealTouch.shown(shown, "排队提醒"));
            assertNotNull(RealTouch.shown(shown, "到你了"));
            TextView button = RealTouch.shown(shown, "立即查看");
            assertNotNull(button);
            RealTouch.tap(button);
            Intent page = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(MallHomeActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("miaojie://poi/mall?mallId=7", page.getDataString());

            // the user leaves the app; the next push is a notification
            main.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            push("{\"title\":\"排队提醒\",\"text\":\"又到你了\",\"url\":\"miaojie://poi/mall?mallId=7\"}");
        } finally {
            MiaoCompatLifecycleObserver.isForeground = true;
        }

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("又到你了", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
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

    private static void push(String body) {
        Robolectric.buildService(TaobaoIntentService.class).create().get().onHandleIntent(new Intent()
                .putExtra("command", "message").putExtra("body", body));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
