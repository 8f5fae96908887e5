// Needs: manifest provider com.quanoto.android.miaojie_base_push_bundle.utils.ActivityTrackingProvider.
package com.quanoto.android.miaojie_base_push_bundle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The push bundle's start provider: created at process start, it has the app follow its screens,
 * so the push popup knows the screen in front and whether the app is in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackingProviderTest {

    /**
     * Counts the application's registered lifecycle callbacks before and after creating the
     * provider: exactly one more must appear, as the last entry and as an AppForegroundListener.
     * Resuming an Activity must then make it AppForegroundListener.mActivity and set
     * isAppInForeground, and pausing it must clear the flag.
     */
    @Test
    public void followsTheScreenInFront() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int before = lifecycleCallbacks(app).size();

        Robolectric.buildContentProvider(ActivityTrackingProvider.class).create();

        List<?> callbacks = lifecycleCallbacks(app);
        assertEquals(before + 1, callbacks.size());
        assertTrue(callbacks.get(callbacks.size() - 1) instanceof AppForegroundListener);

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertSame(screen.get(), AppForegroundListener.mActivity);
        assertTrue(AppForegroundListener.isAppInForeground);
        screen.pause();
        assertFalse(AppForegroundListener.isAppInForeground);
    }

    /**
     * Creates the provider again and expects getCurrentActivityName to give the class name of the
     * activity set up after it.
     */
    @Test
    public void namesTheScreenInFront() {
        Robolectric.buildContentProvider(ActivityTrackingProvider.class).create();

        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(Activity.class.getName(), ActivityTrackingProvider.getCurrentActivityName());
    }

    /**
     * Reads Application's private mActivityLifecycleCallbacks by reflection, because the framework
     * has no getter for the registered list; if that field were renamed, getDeclaredField would
     * throw.
     */
    private static List<?> lifecycleCallbacks(Application app) throws Exception {
        Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        field.setAccessible(true);
        return (List<?>) field.get(app);
    }
}
