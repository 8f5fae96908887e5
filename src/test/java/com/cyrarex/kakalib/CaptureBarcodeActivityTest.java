/*
 * Checks that CaptureBarcodeActivity adds its scan fragment after a delay, not during setup. Right
 * after create, start and resume, no fragment has the tag scanFragment. Once the main looper has
 * run 150 ms of posted work, one does.
 */
package com.cyrarex.kakalib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** Needs layout kakalib_activity_capture with id container. */
@RunWith(RobolectricTestRunner.class)
public class CaptureBarcodeActivityTest {

    @Test
    public void addsScanFragmentShortlyAfterStart() {
        CaptureBarcodeActivity activity = Robolectric.buildActivity(CaptureBarcodeActivity.class, new Intent()).setup().get();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("scanFragment"));
        // Moves the paused main looper's clock on by 150 ms, running the delayed tasks that fall
        // due in that window.
        ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("scanFragment"));
    }
}
