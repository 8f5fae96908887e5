/*
 * Creates ActivityTrackingProvider through Robolectric and resumes a plain Activity. The provider
 * must then report that activity's class name, and "isbg" must read "1". Pausing the page must
 * turn "isbg" to "0" and clear the static isAppInForeground flag.
 */
package com.quanoto.android.megability_ut_kit.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.quick.qt.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The tracking provider, once created, follows the resumed page and tells the tracker whether the app is in front ("isbg"). */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackingProviderTest {

    @Test
    public void followsTheResumedPageAndTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // Set up before the activity is built, so the provider already exists when that activity
        // resumes.
        Robolectric.setupContentProvider(ActivityTrackingProvider.class);

        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(Activity.class.getName(), ActivityTrackingProvider.getCurrentActivityName());
        assertEquals("1", MobclickAgent.O000o00(app, "isbg"));

        page.pause();
        assertEquals("0", MobclickAgent.O000o00(app, "isbg"));
        assertEquals(false, ActivityTrackingProvider.isAppInForeground);
    }
}
