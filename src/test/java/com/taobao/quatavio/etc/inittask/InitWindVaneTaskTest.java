/*
 * Sets GlobalVar.mode to test and runs the web-container init task through a one-task stage from
 * MJLauncherTaskProvider. It checks the SUCCESS result, that GlobalConfig.env became DAILY, that
 * GlobalConfig.context is the Robolectric application, and that InitJobMap holds the task's mark.
 * setUp saves four statics and points CommonApplication.application at the test application.
 * tearDown restores all four and clears the mark, so this test leaves no global state behind for
 * others.
 */
package com.taobao.quatavio.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;

import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.SchedulePolicy;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.application.MJLauncherTaskProvider;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The graph's web-container task, run from the launcher's provider, starts the container on the app mode's environment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitWindVaneTaskTest {

    /**
     * Values saved in setUp and put back in tearDown; each one is a static that the task or the
     * test writes.
     */
    private android.content.Context savedContext;
    private String savedMode;
    private EnvEnum savedEnv;
    private Application savedWvContext;

    @Before
    public void setUp() {
        savedContext = CommonApplication.application;
        savedMode = GlobalVar.mode;
        savedEnv = GlobalConfig.env;
        savedWvContext = GlobalConfig.context;
        // Pointed at the Robolectric application before the stage runs; the assertSame below
        // expects that same object in GlobalConfig.context.
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CommonApplication.application = savedContext;
        GlobalVar.mode = savedMode;
        GlobalConfig.env = savedEnv;
        GlobalConfig.context = savedWvContext;
        InitJobMap.getInstance().remove("InitWindVaneJob");
    }

    @Test
    public void startsTheContainerOnTheDailyEnvironmentInTestMode() {
        // The mode is the input under test; with the mode set to test, the expected environment is
        // DAILY.
        GlobalVar.mode = "test";
        DAGStage<String, Void> stage = new DAGStage<>("m-a-head",
                new DAGSchedulerConfig<String, Void>(Runnable::run).setTaskProvider(new MJLauncherTaskProvider()));
        DAGTaskChain.from(stage).createInitialTask(InitWindVaneTask.TAG);
        stage.execute(SchedulePolicy.IMMEDIATE);

        assertEquals(ExecutionResults.Status.SUCCESS, stage.getResults().get(InitWindVaneTask.TAG).getStatus());
        assertEquals(EnvEnum.DAILY, GlobalConfig.env);
        // assertSame rather than assertEquals, because the container must hold this very
        // application instance, not merely an equal one.
        assertSame(RuntimeEnvironment.getApplication(), GlobalConfig.context);
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitWindVaneJob"));
    }
}
