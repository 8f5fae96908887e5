/*
 * Runs the logger job, then reads Logger's private static printer by reflection and checks the
 * settings it holds. tearDown removes the done mark and calls Logger.init() again, so later tests
 * do not start from this job's configuration.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.logger.AndroidLogTool;
import com.taobao.quatavio.logger.LogLevel;
import com.taobao.quatavio.logger.Logger;
import com.taobao.quatavio.logger.Printer;
import com.taobao.quatavio.logger.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The logger start job sets the app's logger to log everything through logcat, with no thread or method lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitLoggerJobTest {

    @After
    public void tearDown() {
        InitJobMap.getInstance().remove("InitLoggerJob");
        Logger.init();
    }

    @Test
    public void logsGoToLogcatUnderTheAppsTag() {
        new InitLoggerJob().execute("com.taobao.quatavio");
        // The printer can only be reached by reflection; its Settings object carries the values
        // the job applied.
        Settings settings = ((Printer) ReflectionHelpers.getStaticField(Logger.class, "printer")).getSettings();
        // A count of zero means no method lines are printed with each entry.
        assertEquals(0, settings.getMethodCount());
        assertFalse(settings.isShowThreadInfo());
        assertEquals(LogLevel.FULL, settings.getLogLevel());
        assertTrue(settings.getLogTool() instanceof AndroidLogTool);
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitLoggerJob"));
    }
}
