/*
 * Runs ImInitTask, takes the notification click handler it installs on UmPushManager, and feeds it
 * two UMessage pushes. A "go_url" push must relaunch the manifest's launcher activity with
 * FLAG_ACTIVITY_CLEAR_TASK set and the push URL in the "push_message_url" extra. A "go_activity"
 * push must relaunch the same launcher with the named activity in "push_message_activity". Before
 * each test the MJSceneReproduceManager singleton is rebuilt and bound to the application again.
 */
package com.quanoto.android.miaojie_im_bundle;

// Needs the manifest's launcher activity (MAIN/LAUNCHER).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quanoto.android.miaojie_base_push_bundle.interfaces.NotificationClickHandler;
import com.quanoto.android.miaojie_base_push_bundle.push.UmPushManager;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The IM start task installs the push click handler: with the app in the background a tapped push relaunches the app carrying its link. */
@RunWith(RobolectricTestRunner.class)
public class ImInitTaskTest {

    /** Activities that earlier tests in this JVM left open would still be counted as the app's. */
    @org.junit.Before
    public void forgetOtherTestsActivities() throws Exception {
        // Reflection sets the private static field "instance" to null, so the following
        // getInstance() builds a new manager. If the field is renamed, setup fails with
        // NoSuchFieldException.
        java.lang.reflect.Field instance = com.quanoto.android.reproduce.MJSceneReproduceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        com.quanoto.android.reproduce.MJSceneReproduceManager.getInstance().bindApp(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void tappedPushRelaunchesTheAppWithItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        new ImInitTask().run(app, new HashMap<String, Object>());
        NotificationClickHandler handler = UmPushManager.getInstance().getNotificationClickHandler();
        assertNotNull(handler);

        UMessage push = new UMessage();
        push.after_open = "go_url";
        push.url = "miaojie://coupon/detail?id=77";
        handler.onNotificationClick(app, push);

        // The relaunch is started from the application context, so it is read from the
        // application's shadow rather than from an activity.
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertNotNull(relaunch);
        // The expected class comes from the package's launch intent, so the test follows whatever
        // the manifest declares as MAIN/LAUNCHER.
        String launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
        assertEquals(launcher, relaunch.getComponent().getClassName());
        assertEquals("miaojie://coupon/detail?id=77", relaunch.getStringExtra("push_message_url"));
        // Masking the flags keeps only this bit: any nonzero result means CLEAR_TASK is set,
        // whatever other flags are present.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        UMessage page = new UMessage();
        page.after_open = "go_activity";
        page.activity = "com.taobao.quatavio.activity.MainActivity";
        handler.onNotificationClick(app, page);
        // Each read takes the next intent off the queue, so this is the relaunch caused by the
        // second push.
        relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, relaunch.getComponent().getClassName());
        assertEquals("com.taobao.quatavio.activity.MainActivity", relaunch.getStringExtra("push_message_activity"));
    }
}
