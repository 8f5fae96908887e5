/*
 * Runs the preload task with the launcher's static context set to the test application. It then
 * checks the "initTask" log entry, the last toast's text and its long duration.
 */
package com.quatavio.launcher.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import com.quanoto.android.api.common.LauncherRuntime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The launcher runs the task with the app it keeps: it logs its name and shows a long toast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InitPreloadUCTest {

    /**
     * sContext is static and outlives the test, so clearing it keeps this application from
     * reaching other tests.
     */
    @After
    public void tearDown() {
        LauncherRuntime.sContext = null;
    }

    @Test
    public void runLogsAndShowsAToast() {
        // Set before execute, so the task finds the app the launcher keeps.
        LauncherRuntime.sContext = RuntimeEnvironment.getApplication();
        new InitPreloadUC(InitPreloadUC.TAG).execute();
        assertTrue(ShadowLog.getLogsForTag("initTask").stream().anyMatch(l -> "InitPreloadUC".equals(l.msg)));
        assertEquals("aaaa", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
