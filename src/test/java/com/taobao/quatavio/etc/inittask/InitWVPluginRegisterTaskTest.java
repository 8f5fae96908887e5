/*
 * Builds a one-task DAG stage whose tasks come from MJLauncherTaskProvider, runs it on the calling
 * thread, and checks three things: the task's SUCCESS result, the bridge's registered flag, and
 * the completion mark in InitJobMap. tearDown then undoes both pieces of global state.
 */
package com.taobao.quatavio.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.SchedulePolicy;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.mtop.MtopWVPluginRegister;
import com.taobao.quatavio.application.MJLauncherTaskProvider;
import com.taobao.quatavio.etc.initutils.InitJobMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The graph's web-plugin task, run from the launcher's provider, registers the mtop web bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitWVPluginRegisterTaskTest {

    @After
    public void tearDown() {
        // Both the job mark and the static registered flag outlive a test method, so both are
        // reset here; without this, a later test could pass on this test's leftovers.
        InitJobMap.getInstance().remove("InitWVPluginRegister");
        ReflectionHelpers.setStaticField(MtopWVPluginRegister.class, "registered", false);
    }

    @Test
    public void registersTheMtopWebBridge() {
        // Runnable::run makes the scheduler run each task on the calling thread, so results are
        // ready when execute returns and no waiting is needed.
        DAGStage<String, Void> stage = new DAGStage<>("m-boot",
                new DAGSchedulerConfig<String, Void>(Runnable::run).setTaskProvider(new MJLauncherTaskProvider()));
        DAGTaskChain.from(stage).createInitialTask(InitWVPluginRegisterTask.TAG);
        stage.execute(SchedulePolicy.IMMEDIATE);

        assertEquals(ExecutionResults.Status.SUCCESS, stage.getResults().get(InitWVPluginRegisterTask.TAG).getStatus());
        assertTrue(MtopWVPluginRegister.isRegistered());
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitWVPluginRegister"));
    }
}
