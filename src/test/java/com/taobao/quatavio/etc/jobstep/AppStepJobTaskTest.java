/*
 * Builds AppStepJobTask and confirms it counts two tasks before anything runs. It finds the
 * Job_TbLoginSDK job by walking the init flow's tiers through reflection and runs it for the app's
 * process name. Afterwards the step's latch must be at zero, and InitJobMap must mark both
 * InitLoginSDKJob and TbLoginInitJob done. setUp saves four statics and points both
 * CommonApplication fields at the Robolectric application; tearDown puts them back and clears both
 * marks.
 */
package com.taobao.quatavio.etc.jobstep;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.initscheduler.IInitJob;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.service.TaobaoLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * The old start step: security and mtop are the jobs start waits for, and the login chain
 * (login SDK, then the login service) releases awaitLoginInit once it has run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStepJobTaskTest {

    private Application savedApp;
    private android.content.Context savedApplication;
    private LoginApprearanceExtensions savedExtensions;
    private Object savedLogin;

    @Before
    public void setUp() {
        savedApp = CommonApplication.sApp;
        savedExtensions = AliUserLogin.mAppreanceExtentions;
        // TaobaoLogin's instance is a static reached only through reflection, so it is saved and
        // restored as a plain Object.
        savedLogin = ReflectionHelpers.getStaticField(TaobaoLogin.class, "instance");
        savedApplication = CommonApplication.application;
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CommonApplication.sApp = savedApp;
        CommonApplication.application = savedApplication;
        AliUserLogin.mAppreanceExtentions = savedExtensions;
        ReflectionHelpers.setStaticField(TaobaoLogin.class, "instance", savedLogin);
        InitJobMap.getInstance().remove("InitLoginSDKJob");
        InitJobMap.getInstance().remove("TbLoginInitJob");
    }

    @Test
    public void theLoginChainReleasesAwaitLoginInit() {
        AppStepJobTask task = new AppStepJobTask();
        // mTaskCount is read before any job runs; 2 is the count the constructor leaves.
        assertEquals(2, task.mTaskCount.get());

        // The argument is the process name handed to the job's execute.
        job(task, "Job_TbLoginSDK").execute("com.taobao.quatavio");

        // Zero means the latch was fully released by the time execute returned, with no separate
        // wait needed.
        assertEquals(0, task.mCountDownLatch.getCount());
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitLoginSDKJob"));
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("TbLoginInitJob"));
    }

    /**
     * Looks a job up by name in mInitFlow's private tiers map, where each tier holds a list of
     * entries; the matching entry's job field is the IInitJob that is returned.
     */
    private static IInitJob job(AppStepJobTask task, String name) {
        Map<Integer, List<Object>> tiers = ReflectionHelpers.getField(task.mInitFlow, "tiers");
        for (List<Object> tier : tiers.values()) {
            for (Object job : tier) {
                if (name.equals(ReflectionHelpers.getField(job, "name"))) {
                    return ReflectionHelpers.getField(job, "job");
                }
            }
        }
        // Reached only when no entry in any tier carries the name, and fails the test with that
        // name in the message.
        throw new AssertionError("no job " + name);
    }
}
