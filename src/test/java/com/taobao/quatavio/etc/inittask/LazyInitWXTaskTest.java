/*
 * Runs LazyInitWXTask alone in an inline DAG stage from MJLauncherTaskProvider. It then checks the
 * SUCCESS result, that parkCar now resolves to WXParkCarModule, and that InitJobMap marks
 * LazyInitWXJob done.
 */
package com.taobao.quatavio.etc.inittask;

import static org.junit.Assert.assertEquals;

import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.SchedulePolicy;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.quatavio.aliweex.adapter.module.WXParkCarModule;
import com.taobao.quatavio.application.MJLauncherTaskProvider;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.weex.WXSDKEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The graph's lazy weex task, run from the launcher's provider, registers the later page modules. */
@RunWith(RobolectricTestRunner.class)
public class LazyInitWXTaskTest {

    @After
    public void tearDown() {
        // Only the job mark is removed here, so another test that runs this task starts without
        // it.
        InitJobMap.getInstance().remove("LazyInitWXJob");
    }

    @Test
    public void registersTheLaterPageModules() {
        DAGStage<String, Void> stage = new DAGStage<>("m-boot",
                new DAGSchedulerConfig<String, Void>(Runnable::run).setTaskProvider(new MJLauncherTaskProvider()));
        DAGTaskChain.from(stage).createInitialTask(LazyInitWXTask.TAG);
        stage.execute(SchedulePolicy.IMMEDIATE);

        assertEquals(ExecutionResults.Status.SUCCESS, stage.getResults().get(LazyInitWXTask.TAG).getStatus());
        // Finding WXParkCarModule under the name parkCar shows that the task's module registration
        // took effect in the engine.
        assertEquals(WXParkCarModule.class, WXSDKEngine.getModuleClass("parkCar"));
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("LazyInitWXJob"));
    }
}
