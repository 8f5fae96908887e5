/*
 * Checks how the web-container job maps GlobalVar.mode onto GlobalConfig.env: the exact string
 * test gives DAILY, while Test with a capital letter gives ONLINE even when PRE was set before.
 * The first test goes through the job monitor handler and also checks the container's context, app
 * tag and the job's InitJobMap entry; the second calls execute directly. setUp saves the mode, the
 * container's environment and context and the static app context, and tearDown restores them and
 * removes the map entry.
 */
package com.taobao.shoppingstreets.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobCheck;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.etc.initutils.InitJobMonitorHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start's job check hands a missing web-container job to the job handler; the app's mode picks the container's environment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitWindVaneJobTest {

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
    public void testModeStartsTheContainerOnTheDailyEnvironment() {
        // Lower-case test is the mode that selects the daily environment.
        GlobalVar.mode = "test";
        InitJobMonitorHandler.sendMessage(InitJobMonitorHandler.getJobHander()
                .obtainMessage(InitJobCheck.changeStringToFlag("InitWindVaneJob")));
        // Robolectric keeps the main looper paused, so idle runs the posted job before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(EnvEnum.DAILY, GlobalConfig.env);
        assertSame(RuntimeEnvironment.getApplication(), GlobalConfig.context);
        assertEquals("QuataVio", GlobalConfig.getInstance().getAppTag());
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitWindVaneJob"));
    }

    @Test
    public void anUnknownModeFallsBackToOnline() {
        // Differs from test only in case, so the match on the mode is case-sensitive.
        GlobalVar.mode = "Test";
        // Presetting PRE shows that ONLINE is written by the job and not left over from an earlier
        // value.
        GlobalConfig.env = EnvEnum.PRE;
        new InitWindVaneJob().execute("com.taobao.quatavio");
        assertEquals(EnvEnum.ONLINE, GlobalConfig.env);
    }
}
