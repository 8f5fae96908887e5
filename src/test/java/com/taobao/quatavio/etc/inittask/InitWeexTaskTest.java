/*
 * Runs the weex init task through a one-task DAG stage built on MJLauncherTaskProvider. It checks
 * that the stage reports SUCCESS, that the module name mtop resolves to WXMtopModule, and that
 * InitJobMap marks InitWeexJob done. Running the stage can change global state held by
 * WXEnvironment and by the ability and middleware hub stores. The field initializers capture those
 * values before the test, and tearDown writes them back.
 */
package com.taobao.quatavio.etc.inittask;

import static org.junit.Assert.assertEquals;

import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.hub.IAbilityHub;
import com.alibaba.ability.middleware.IMiddlewareHub;
import com.alibaba.ability.middleware.MiddlewareHubStorage;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.SchedulePolicy;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.quatavio.aliweex.adapter.module.WXMtopModule;
import com.taobao.quatavio.application.MJLauncherTaskProvider;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The graph's weex task, run from the launcher's provider, starts the weex engine with the app's modules. */
@RunWith(RobolectricTestRunner.class)
public class InitWeexTaskTest {

    private final android.app.Application savedWeexApp = WXEnvironment.getApplication();
    private final IAbilityHub savedHub = AbilityHubStorage.getAbilityHub();
    private final IMiddlewareHub savedMiddleware = MiddlewareHubStorage.getMiddlewareHub();

    @After
    public void tearDown() {
        // sApplication is written through reflection, so the saved application goes back even
        // without a public setter; this keeps a later weex test from seeing this run's
        // application.
        ReflectionHelpers.setStaticField(WXEnvironment.class, "sApplication", savedWeexApp);
        AbilityHubStorage.setAbilityHub(savedHub);
        MiddlewareHubStorage.setMiddlewareHub(savedMiddleware);
        InitJobMap.getInstance().remove("InitWeexJob");
    }

    @Test
    public void startsWeexWithTheAppModules() {
        // The provider set on the config is what supplies the task for the TAG added below;
        // Runnable::run keeps execution on this thread.
        DAGStage<String, Void> stage = new DAGStage<>("m-a-head",
                new DAGSchedulerConfig<String, Void>(Runnable::run).setTaskProvider(new MJLauncherTaskProvider()));
        DAGTaskChain.from(stage).createInitialTask(InitWeexTask.TAG);
        stage.execute(SchedulePolicy.IMMEDIATE);

        assertEquals(ExecutionResults.Status.SUCCESS, stage.getResults().get(InitWeexTask.TAG).getStatus());
        // Looking up the module class by its registered name shows that registration happened, not
        // just that the task returned.
        assertEquals(WXMtopModule.class, WXSDKEngine.getModuleClass("mtop"));
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitWeexJob"));
    }
}
