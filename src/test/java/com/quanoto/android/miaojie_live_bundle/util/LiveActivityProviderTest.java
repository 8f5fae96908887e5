/*
 * One test resets the provider's static counters, checks that both live scheme URIs require
 * sign-in, then drives activities through the Robolectric lifecycle. After the first activity is
 * set up, appCount is 1 and isForeground is true. Pausing and stopping it brings appCount to 0 and
 * isForeground to false. A second activity brings appCount back to 1, while activityCount reaches
 * 2.
 */
package com.quanoto.android.miaojie_live_bundle.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.quanoto.android.modular_framework.processors.LoginCheckerProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The live module's provider, created at the app's start as the manifest declares it, marks the live pages sign-in only and counts the started pages and the foreground. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityProviderTest {

    @Test
    public void countsPagesAndForeground() {
        // The counters are static and survive earlier tests in the same JVM, so they are zeroed
        // before the counts are checked.
        LiveActivityProvider.appCount = 0;
        LiveActivityProvider.activityCount = 0;
        assertTrue(LoginCheckerProcessor.isLoginRequired(Uri.parse("miaojie://live/audience")));
        assertTrue(LoginCheckerProcessor.isLoginRequired(Uri.parse("miaojie://live/anchor")));

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, LiveActivityProvider.appCount);
        assertTrue(LiveActivityProvider.isForeground);

        first.pause().stop();
        assertFalse(LiveActivityProvider.isForeground);
        assertEquals(0, LiveActivityProvider.appCount);

        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, LiveActivityProvider.appCount);
        // activityCount is 2 even though the first activity was stopped, so stopping lowers
        // appCount but not activityCount.
        assertEquals(2, LiveActivityProvider.activityCount);
    }
}
