/*
 * Checks that dispatching the log job's flag through the job monitor handler initialises the log
 * library at info level and records the job as done in InitJobMap. setUp saves the library's
 * initialised flag, level and open state plus the static app context, then forces the level to
 * error. tearDown restores all of them, resetting the private inited field through reflection, and
 * removes the job's entry from the map.
 */
package com.taobao.shoppingstreets.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobCheck;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.etc.initutils.InitJobMonitorHandler;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The start's job check hands a missing log job to the job handler, which opens the log at info level. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitTlogJobTest {

    private android.content.Context savedContext;
    private boolean savedInited;
    private LogLevel savedLevel;
    private boolean savedOpen;

    @Before
    public void setUp() {
        savedContext = CommonApplication.application;
        savedInited = TLogInitializer.getInstance().isInited();
        savedLevel = TLogController.getInstance().getLogLevel();
        savedOpen = TLogController.getInstance().isOpen();
        CommonApplication.application = RuntimeEnvironment.getApplication();
        // Starting from error level means the info level asserted later can only have been set by
        // the job.
        TLogController.getInstance().setLogLevel(LogLevel.E);
    }

    @After
    public void tearDown() {
        CommonApplication.application = savedContext;
        InitJobMap.getInstance().remove("InitTlogJob");
        ReflectionHelpers.setField(TLogInitializer.getInstance(), "inited", savedInited);
        TLogController.getInstance().setLogLevel(savedLevel);
        TLogController.getInstance().openLog(savedOpen);
    }

    @Test
    public void theJobHandlerOpensTheLogAtInfoLevel() {
        // The message carries the flag InitJobCheck derives from the job's name, and that flag
        // selects the job the handler runs.
        InitJobMonitorHandler.sendMessage(InitJobMonitorHandler.getJobHander()
                .obtainMessage(InitJobCheck.changeStringToFlag("InitTlogJob")));
        // Robolectric keeps the main looper paused, so idle is what runs the posted message before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TLogInitializer.getInstance().isInited());
        assertEquals(LogLevel.I, TLogController.getInstance().getLogLevel());
        assertEquals("miaojieLog", TLogInitializer.getInstance().getLogDir());
        // The job marks itself done by storing TRUE under its own name in InitJobMap.
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitTlogJob"));
    }
}
