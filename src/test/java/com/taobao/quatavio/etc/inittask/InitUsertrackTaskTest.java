/*
 * Runs the tracking task the way the launcher does: through a DAGStage that gets its tasks from
 * MJLauncherTaskProvider, rather than by building the task. The stage runs on the calling thread,
 * so all effects are in place when execute returns. The asserts then read UTAnalytics,
 * MotuCrashReporter and InitJobMap directly. tearDown undoes the changes to each of those
 * singletons, partly through reflection, and restores both CommonApplication fields.
 */
package com.taobao.quatavio.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.SchedulePolicy;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.application.MJLauncherTaskProvider;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.ut.mini.UTAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The graph's tracking task, run from the launcher's provider, sets up tracking and the crash reporter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitUsertrackTaskTest {

    private Application savedApp;
    private android.content.Context savedContext;

    @Before
    public void setUp() {
        savedApp = CommonApplication.sApp;
        savedContext = CommonApplication.application;
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CommonApplication.sApp = savedApp;
        CommonApplication.application = savedContext;
        InitJobMap.getInstance().remove("InitUsertrackJob");
        UTAnalytics.getInstance().setAppApplicationInstance(null, null);
        ReflectionHelpers.setField(UTAnalytics.getInstance(), "autoPageTrack", true);
        MotuCrashReporter.getInstance().setCrashCaughtListener(null);
        // Writes back the state that the assert below sees as 1 after the run.
        ReflectionHelpers.setField(MotuCrashReporter.getInstance(), "state", -1);
    }

    @Test
    public void setsUpTrackingAndTheCrashReporter() {
        // Runnable::run as the executor makes every task run inline on the test thread.
        DAGStage<String, Void> stage = new DAGStage<>("m-a-head",
                new DAGSchedulerConfig<String, Void>(Runnable::run).setTaskProvider(new MJLauncherTaskProvider()));
        // The task is named only by its TAG; the provider turns that name into the task instance.
        DAGTaskChain.from(stage).createInitialTask(InitUsertrackTask.TAG);
        stage.execute(SchedulePolicy.IMMEDIATE);

        // The result is looked up in the stage's results by the same TAG that started the chain.
        assertEquals(ExecutionResults.Status.SUCCESS, stage.getResults().get(InitUsertrackTask.TAG).getStatus());
        assertSame(RuntimeEnvironment.getApplication(), UTAnalytics.getInstance().getApplication());
        assertFalse(UTAnalytics.getInstance().isAutoPageTrack());
        assertEquals(1, MotuCrashReporter.getInstance().getCrashReporterState());
        // Checks that the task installed a crash-caught listener; tearDown removes it again.
        assertTrue(MotuCrashReporter.getInstance().getCrashCaughtListener() != null);
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitUsertrackJob"));
    }
}
