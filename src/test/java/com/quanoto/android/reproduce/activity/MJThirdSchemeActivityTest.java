// Needs the manifest's launcher activity (MAIN/LAUNCHER), which getLaunchIntentForPackage resolves.
package com.quanoto.android.reproduce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An app link opened while the app is not running (a cold start): the scheme page starts the
 * app's launcher afresh, clearing the task, and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MJThirdSchemeActivityTest {

    /** Activities that earlier tests in this JVM left open would still be counted as the app's. */
    @org.junit.Before
    public void forgetOtherTestsActivities() throws Exception {
        java.lang.reflect.Field instance = com.quanoto.android.reproduce.MJSceneReproduceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        com.quanoto.android.reproduce.MJSceneReproduceManager.getInstance().bindApp(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void coldStartOpensLauncherAndFinishes() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("miaojie://home"));
        MJThirdSchemeActivity activity = Robolectric.buildActivity(MJThirdSchemeActivity.class, link).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, started.getFlags() & flags);
        assertTrue(activity.isFinishing());
    }
}
