/*
 * Runs the page-bridge job, then looks each bridge name up in WindVane's static plugin registry
 * and expects the app's class back. tearDown only removes the done mark, so the registrations stay
 * in the registry for later tests in the same process.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.manager.WVNativeApiPlugin;
import com.taobao.quatavio.manager.WVOrderJs;
import com.taobao.quatavio.utils.WVUserTrack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page-bridge start job registers the app's bridges under the names pages call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitJsPluginTest {

    @After
    public void tearDown() {
        InitJobMap.getInstance().remove("InitJsPlugin");
    }

    @Test
    public void registersTheBridgesByName() {
        new InitJsPlugin().execute("com.taobao.quatavio");
        // Each registry name differs from its class name, so every lookup pins the exact name a
        // page uses.
        assertEquals(WVOrderJs.class, WVPluginManager.getPluginClass("TBMiaojie"));
        assertEquals(WVUserTrack.class, WVPluginManager.getPluginClass("WVTBUserTrack"));
        assertEquals(WVNativeApiPlugin.class, WVPluginManager.getPluginClass("WVNative"));
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitJsPlugin"));
    }
}
