/*
 * Checks two behaviours of the main activity. A broadcast with an unrelated action must leave it
 * open, while the exit-app action must finish it; the main looper is idled after each so receivers
 * run. A fresh launch carrying a tab index under PAGE_KEY must make that index the current one.
 */
package com.quanoto.android.startup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen closes when the app is told to exit (as a kicked-off login does), and only then: its {@code ExitBroadcastReceiver}. */
@RunWith(RobolectricTestRunner.class)
public class MJMainActivityTest {

    @Test
    public void theExitBroadcastClosesTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        MJMainActivity screen = Robolectric.buildActivity(MJMainActivity.class).setup().get();

        // The unrelated action is sent first, so a later close can only come from the exit action.
        app.sendBroadcast(new Intent("com.taobao.quatavio.action.OTHER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        app.sendBroadcast(new Intent("com.taobao.quatavio.action.BROARDCAST_EXTI_APP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFreshLaunchOpensTheTabItAsksFor() {
        MJMainActivity screen = Robolectric.buildActivity(MJMainActivity.class,
                new Intent().putExtra(MJMainActivity.PAGE_KEY, MJMainActivity.SECOND_TAB_INDEX)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the activity's field directly; idling above lets posted tab work finish first.
        assertEquals(MJMainActivity.SECOND_TAB_INDEX, screen.currentIndex);
    }
}
