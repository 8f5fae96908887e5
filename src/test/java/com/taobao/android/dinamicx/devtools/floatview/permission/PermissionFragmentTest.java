/*
 * Checks PermissionUtils.requestPermission on an activity: it opens the system's overlay
 * permission screen for this package, and when that screen returns it reports whether overlays can
 * be drawn and removes its fragment. Robolectric plays the system's part: the test reads back the
 * started intent, sets the overlay answer through ShadowSettings, and feeds the result back to the
 * activity.
 */
package com.taobao.android.dinamicx.devtools.floatview.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** PermissionFragment, the floating debug view's overlay permission: asked through the system's overlay settings, answered after their return. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionFragmentTest {

    @Test
    public void opensTheOverlaySettingsAndReportsTheAnswerOnReturn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> answers = new ArrayList<>();
        PermissionUtils.requestPermission(activity, answers::add);
        // Idling the main looper lets the request run its posted work, after which the settings
        // intent has been started.
        shadowOf(Looper.getMainLooper()).idle();

        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:" + activity.getPackageName(), asked.getDataString());

        // The overlay answer is set before the result comes back, so the check made on return
        // reads true.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        // The answer is only checked after 600 ms of main looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals("[true]", answers.toString());
        // The fragment, tagged with the activity's local class name, is gone once the answer has
        // been given.
        assertNull(activity.getFragmentManager().findFragmentByTag(activity.getLocalClassName()));
    }
}
