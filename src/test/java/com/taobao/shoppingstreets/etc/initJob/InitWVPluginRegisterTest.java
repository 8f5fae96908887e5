/*
 * Checks that the web-plugin job, dispatched through the job monitor handler by its flag, leaves
 * MtopWVPluginRegister reporting registered and records the job as done in InitJobMap. setUp swaps
 * the static app context of CommonApplication for the Robolectric app. tearDown restores it,
 * removes the map entry and sets the private static registered field back to false, so a later
 * test does not start with the bridge already registered.
 */
package com.taobao.shoppingstreets.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.mtop.MtopWVPluginRegister;
import com.taobao.quatavio.application.CommonApplication;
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
import org.robolectric.util.ReflectionHelpers;

/** The start's job check hands a missing web-plugin job to the job handler, which registers the mtop web bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitWVPluginRegisterTest {

    private android.content.Context savedContext;

    @Before
    public void setUp() {
        savedContext = CommonApplication.application;
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CommonApplication.application = savedContext;
        InitJobMap.getInstance().remove("InitWVPluginRegister");
        ReflectionHelpers.setStaticField(MtopWVPluginRegister.class, "registered", false);
    }

    @Test
    public void theJobHandlerRegistersTheMtopWebBridge() {
        InitJobMonitorHandler.sendMessage(InitJobMonitorHandler.getJobHander()
                .obtainMessage(InitJobCheck.changeStringToFlag("InitWVPluginRegister")));
        // Robolectric keeps the main looper paused, so idle runs the posted job before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MtopWVPluginRegister.isRegistered());
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitWVPluginRegister"));
    }
}
