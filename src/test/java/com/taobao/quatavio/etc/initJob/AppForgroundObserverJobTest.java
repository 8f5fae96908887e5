/*
 * Runs AppForgroundObserverJob with CommonApplication.sApp set to the Robolectric application,
 * then checks the job's name and done flag. It then starts and stops an activity to see
 * AppForgroundObserver.isForeground follow it. The observer's static startedActivities set is
 * cleared before and after each test, so screens from other tests do not count.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.atlas.AppForgroundObserver;
import com.taobao.quatavio.etc.initutils.InitJobMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The foreground-observer start job makes the app count its started screens and marks itself done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppForgroundObserverJobTest {

    private Application savedApp;

    @Before
    public void setUp() {
        // sApp is pointed at the Robolectric application for the job; the previous value is
        // restored in tearDown.
        savedApp = CommonApplication.sApp;
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
        ReflectionHelpers.<java.util.Set<?>>getStaticField(AppForgroundObserver.class, "startedActivities").clear();
    }

    @After
    public void tearDown() {
        CommonApplication.sApp = savedApp;
        // Removing the done flag lets a later test see the job as not yet run.
        InitJobMap.getInstance().remove("AppForgroundObserverJob");
        ReflectionHelpers.<java.util.Set<?>>getStaticField(AppForgroundObserver.class, "startedActivities").clear();
    }

    @Test
    public void theAppKnowsWhenAScreenIsInFront() {
        AppForgroundObserverJob job = new AppForgroundObserverJob();
        assertEquals("Job_AppForgroundObserver", job.getName());
        job.execute("com.taobao.quatavio");
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("AppForgroundObserverJob"));

        // setup drives create, start and resume, so exactly one screen is started when
        // isForeground is first checked.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppForgroundObserver.isForeground());
        // After stop, no screen remains started, so the app is expected to be in the background.
        screen.pause().stop();
        assertFalse(AppForgroundObserver.isForeground());
    }
}
