/*
 * Resumes a bare FragmentActivity carrying ScreenShotLifecycleObserver without granting storage
 * read, and lets the one-second start delay pass. It then finds the permission fragment under
 * RequestPermissionManager.TAG. The request shows up as the next started activity, with the
 * storage permission as its first name, and no image observer is registered yet. The test then
 * grants the permission on the shadow and calls the fragment's onRequestPermissionsResult by hand,
 * as the system would. After idling it expects one observer on the external images URI.
 */
package com.taobao.quatavio.screenshot.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.screenshot.ISCreenShotContainer;
import com.taobao.quatavio.screenshot.ScreenShotLifecycleObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The permission fragment: without storage read allowed, the screenshot observer asks through it;
 * the system's "granted" answer reaches the observer, which then starts watching the images.
 */
@RunWith(RobolectricTestRunner.class)
public class MJPermissionsFragmentTest {

    @Test
    public void theGrantAnswerStartsTheScreenshotWatch() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        activity.getLifecycle().addObserver(new ScreenShotLifecycleObserver(activity, new ISCreenShotContainer() { }));
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        MJPermissionsFragment fragment =
                (MJPermissionsFragment) activity.getFragmentManager().findFragmentByTag(RequestPermissionManager.TAG);
        assertNotNull(fragment);
        // requestPermissions goes out as a started activity with ACTION_REQUEST_PERMISSIONS, which
        // is how Robolectric lets the request be seen.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertNotNull(ask);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // No observer while the answer is still pending.
        assertEquals(0, watchers(activity));

        // Granting on the shadow first means any permission check made after the callback also
        // sees it granted.
        shadowOf(activity).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant result is passed straight to the fragment; the test then idles the main looper
        // before counting, so the observer's start may be posted.
        fragment.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, watchers(activity));
    }

    private static int watchers(FragmentActivity activity) {
        return shadowOf(activity.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size();
    }
}
