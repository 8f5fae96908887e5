/*
 * Sends InitPowermsgJob's flag message to the init job handler. It checks that the MKTHandler
 * singleton now holds the application and that the job map marks the job done. CommonApplication's
 * statics are swapped for the Robolectric application in setUp and restored in tearDown. tearDown
 * also removes the job's map entry and clears the singleton's application field, so state set by
 * the job does not carry into other tests.
 */
package com.taobao.shoppingstreets.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobCheck;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.etc.initutils.InitJobMonitorHandler;
import com.taobao.shoppingstreets.powermsg.MKTHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The start's job check hands a missing push-message job to the job handler, which starts the marketing handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitPowermsgJobTest {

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
        InitJobMap.getInstance().remove("InitPowermsgJob");
        // MKTHandler's instance survives across tests, so its application field is reset to null
        // by reflection.
        ReflectionHelpers.setField(MKTHandler.getInstance(), "application", null);
    }

    @Test
    public void theJobHandlerStartsTheMarketingHandler() {
        InitJobMonitorHandler.sendMessage(InitJobMonitorHandler.getJobHander()
                .obtainMessage(InitJobCheck.changeStringToFlag("InitPowermsgJob")));
        shadowOf(Looper.getMainLooper()).idle();

        // assertSame requires the handler to hold this very application object, not just an equal
        // one.
        assertSame(RuntimeEnvironment.getApplication(), MKTHandler.getInstance().getApplication());
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitPowermsgJob"));
    }
}
