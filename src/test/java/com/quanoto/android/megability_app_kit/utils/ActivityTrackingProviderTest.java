/*
 * Checks that creating ActivityTrackingProvider is enough for resume and pause to update the
 * static fields of AppForegroundListener.
 */
package com.quanoto.android.megability_app_kit.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanoto.android.miaojie_base_push_bundle.utils.AppForegroundListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app kit's tracking provider, once created, keeps the foreground flag and the last resumed page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackingProviderTest {

    @Test
    public void keepsForegroundAndLastPage() {
        // Resets the static flag first, so a true value left by an earlier test cannot make the
        // first assertion pass.
        AppForegroundListener.isAppInForeground = false;
        Robolectric.setupContentProvider(ActivityTrackingProvider.class);

        // setup() runs the activity through resume, which is what sets the flag and the stored
        // page.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppForegroundListener.isAppInForeground);
        assertSame(page.get(), AppForegroundListener.mActivity);

        // Pausing the only page clears the foreground flag.
        page.pause();
        assertFalse(AppForegroundListener.isAppInForeground);
    }
}
