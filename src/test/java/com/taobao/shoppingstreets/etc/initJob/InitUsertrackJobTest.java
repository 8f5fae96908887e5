/*
 * Checks the tracking job run through the job monitor handler: afterwards UTAnalytics holds the
 * Robolectric app, has its own crash handler disabled and automatic page tracking off, and
 * MotuCrashReporter reports state 1 with deduplication on and a crash listener set. The second
 * test calls that listener directly to check what a crash does once the main screen is ready.
 * setUp points both static app fields of CommonApplication at the Robolectric app. tearDown
 * restores them and the main-screen flag, removes the job's InitJobMap entry, clears the listener
 * and resets tracking and the reporter, partly through private fields, putting the reporter's
 * state back to -1.
 */
package com.taobao.shoppingstreets.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.taobao.quatavio.activity.WelcomeActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobCheck;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.etc.initutils.InitJobMonitorHandler;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The start's job check hands a missing tracking job to the job handler: tracking gets the app with
 * its own crash handler off, and the crash reporter's listener writes a crash file and, once the
 * main screen was ready, opens the welcome screen again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitUsertrackJobTest {

    private Application savedApp;
    private android.content.Context savedContext;
    private boolean savedReady;

    @Before
    public void setUp() {
        savedApp = CommonApplication.sApp;
        savedContext = CommonApplication.application;
        savedReady = GlobalVar.isMainActivityReady;
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CommonApplication.sApp = savedApp;
        CommonApplication.application = savedContext;
        GlobalVar.isMainActivityReady = savedReady;
        InitJobMap.getInstance().remove("InitUsertrackJob");
        UTAnalytics.getInstance().setAppApplicationInstance(null, null);
        // Setting autoPageTrack back to true means the later false check can only pass if the job
        // turned it off again.
        ReflectionHelpers.setField(UTAnalytics.getInstance(), "autoPageTrack", true);
        MotuCrashReporter.getInstance().setCrashCaughtListener(null);
        ReflectionHelpers.setField(MotuCrashReporter.getInstance(), "state", -1);
    }

    private void runThroughTheJobHandler() {
        // The flag derived from the job name selects the job, and idling the paused main looper
        // runs it on the test thread before any check.
        InitJobMonitorHandler.sendMessage(InitJobMonitorHandler.getJobHander()
                .obtainMessage(InitJobCheck.changeStringToFlag("InitUsertrackJob")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theJobHandlerSetsUpTrackingAndTheCrashReporter() {
        runThroughTheJobHandler();

        IUTApplication ut = UTAnalytics.getInstance().getUTApplication();
        assertSame(RuntimeEnvironment.getApplication(), UTAnalytics.getInstance().getApplication());
        assertTrue(ut.isUTCrashHandlerDisable());
        assertFalse(UTAnalytics.getInstance().isAutoPageTrack());
        assertEquals(1, MotuCrashReporter.getInstance().getCrashReporterState());
        assertTrue(MotuCrashReporter.getInstance().getConfigure().enableDeduplication);
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitUsertrackJob"));
    }

    @Test
    public void aCrashAfterTheMainScreenWritesItsTraceAndReopensWelcome() {
        runThroughTheJobHandler();
        // Set only after the job ran, so the listener sees a ready main screen when it is called
        // below.
        GlobalVar.isMainActivityReady = true;

        // The listener returns null here; its effects, a crash file and a started welcome screen,
        // are checked next.
        assertNull(MotuCrashReporter.getInstance().getCrashCaughtListener()
                .onCrashCaught(Thread.currentThread(), new IllegalStateException("boom")));

        // Exactly one file is expected in the app's folder on external storage, so the folder must
        // hold no other files when the test starts; its name must begin with crash-.
        File[] logs = new File(Environment.getExternalStorageDirectory(), "quatavio").listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("crash-"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // NEW_TASK is needed because the start comes from the application context rather than an
        // activity, and CLEAR_TASK clears the existing task before the welcome screen starts.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }
}
