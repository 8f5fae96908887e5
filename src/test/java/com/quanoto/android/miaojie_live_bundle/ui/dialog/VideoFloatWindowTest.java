/*
 * Counts the views held by the shadow window manager and shows a VideoFloatWindow while
 * LiveActivityProvider.isForeground is false. The window is closed, then the flag is set to true
 * and the main looper runs 5 seconds ahead. The count must be back where it started, so a return
 * to the foreground does not bring back a closed window. Teardown sets the static flag back to
 * false.
 */
package com.quanoto.android.miaojie_live_bundle.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.quanoto.android.miaojie_live_bundle.util.LiveActivityProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** The floating video window, closed while the app is in the background, stays closed when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class VideoFloatWindowTest {

    @After
    public void tearDown() {
        LiveActivityProvider.isForeground = false;
    }

    @Test
    public void closedInTheBackgroundItStaysClosedOnReturn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shadow window manager lists the views added to the activity's window manager, so the
        // count before and after can be compared.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();
        VideoFloatWindow window = new VideoFloatWindow(activity);
        LiveActivityProvider.isForeground = false;
        window.show("https://example.com/live/7.m3u8");
        shadowOf(Looper.getMainLooper()).idle();
        window.close();

        LiveActivityProvider.isForeground = true;
        // Five seconds of looper time give any delayed re-show a chance to run before the count is
        // compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(before, windows.getViews().size());
    }
}
