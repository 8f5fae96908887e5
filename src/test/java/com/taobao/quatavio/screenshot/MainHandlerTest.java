/*
 * Attaches ScreenShotLifecycleObserver to a bare FragmentActivity and counts content observers on
 * the external images URI to tell whether screenshot watching is on. The first test steps the main
 * looper in two slices around the one-second delay after resume, then pauses. The second test
 * posts the refused-permission message straight to MainHandler and checks that watching still
 * starts. observers asks Robolectric's content resolver shadow, so it counts registrations, not
 * delivered changes.
 */
package com.taobao.quatavio.screenshot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The screenshot observer's handler: one second after the screen resumes (storage read allowed)
 * it starts watching the media images; pausing stops watching.
 */
@RunWith(RobolectricTestRunner.class)
public class MainHandlerTest {

    @Test
    public void watchingStartsASecondAfterResumeAndStopsOnPause() {
        // Storage read is granted up front, so resuming goes to the delayed start rather than to a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        // The container is an empty implementation; this test only counts observers and never
        // shows a screenshot.
        activity.getLifecycle().addObserver(new ScreenShotLifecycleObserver(activity, new ISCreenShotContainer() { }));
        controller.start().resume();

        // 900 ms is short of the one-second delay, so nothing is registered yet; another 200 ms,
        // 1,100 ms in all, passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(0, observers(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, observers(activity));

        // The observer is removed during pause itself, with no looper idle needed.
        controller.pause();
        assertEquals(0, observers(activity));
    }

    static int observers(FragmentActivity activity) {
        return shadowOf(activity.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size();
    }

    /** A refused storage permission still starts watching (the refusal is only logged). */
    @Test
    public void aRefusedPermissionStillStartsWatching() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        ScreenShotLifecycleObserver observer = new ScreenShotLifecycleObserver(activity, new ISCreenShotContainer() { });

        // The handler is built on the observer directly, with no resume; sendEmptyMessage posts to
        // the main looper, so the idle below runs it.
        new ScreenShotLifecycleObserver.MainHandler(observer).sendEmptyMessage(ScreenShotLifecycleObserver.MainHandler.PERMISSION_RESULT_F);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, observers(activity));
        // stopListener removes the registration so it does not outlive the test.
        observer.stopListener();
    }
}
