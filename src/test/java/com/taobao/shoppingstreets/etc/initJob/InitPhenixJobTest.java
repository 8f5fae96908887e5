/*
 * Sends InitPhenixJob's flag message to the init job handler and checks the job's effects. Pexode
 * must get a byte pool, PhenixUtils must get the application as its context, and the job map must
 * record the job as done. The statics involved are saved in setUp and restored in tearDown, which
 * also removes the job's map entry, because these statics outlive a single test in the same JVM.
 */
package com.taobao.shoppingstreets.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.pexode.Pexode;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobCheck;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.etc.initutils.InitJobMonitorHandler;
import com.taobao.quatavio.utils.PhenixUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The start's job check hands a missing image-loader job to the job handler: the decoder gets the loader's byte pool and the app's image helper the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitPhenixJobTest {

    /**
     * Saved copies of the statics this test changes, put back in tearDown.
     */
    private Application savedApp;
    private android.content.Context savedContext;
    private Object savedPool;
    private Object savedPhenixContext;

    @Before
    public void setUp() {
        savedApp = CommonApplication.sApp;
        savedContext = CommonApplication.application;
        savedPool = ReflectionHelpers.getStaticField(Pexode.class, "bytesPool");
        savedPhenixContext = ReflectionHelpers.getStaticField(PhenixUtils.class, "mContext");
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
        CommonApplication.application = RuntimeEnvironment.getApplication();
        // Cleared first, so a pool found afterwards must have been set by the job.
        ReflectionHelpers.setStaticField(Pexode.class, "bytesPool", null);
    }

    @After
    public void tearDown() {
        CommonApplication.sApp = savedApp;
        CommonApplication.application = savedContext;
        ReflectionHelpers.setStaticField(Pexode.class, "bytesPool", savedPool);
        ReflectionHelpers.setStaticField(PhenixUtils.class, "mContext", savedPhenixContext);
        InitJobMap.getInstance().remove("InitPhenixJob");
    }

    @Test
    public void theJobHandlerSetsUpTheImageLoader() {
        // changeStringToFlag turns the job name into the message code the handler dispatches on;
        // idling the main looper then lets queued work run before the checks.
        InitJobMonitorHandler.sendMessage(InitJobMonitorHandler.getJobHander()
                .obtainMessage(InitJobCheck.changeStringToFlag("InitPhenixJob")));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ReflectionHelpers.getStaticField(Pexode.class, "bytesPool"));
        assertSame(RuntimeEnvironment.getApplication(), ReflectionHelpers.getStaticField(PhenixUtils.class, "mContext"));
        // TRUE in the job map marks the job as done.
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitPhenixJob"));
    }
}
