/*
 * Checks that a call through the Weex windvane module registers the mtop WindVane bridge. tearDown
 * resets the registered flag, so the state does not leak into other tests.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertTrue;

import com.taobao.mtop.MtopWVPluginRegister;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The Weex "windvane" module sets up WindVane and its mtop bridge before it maps a call. */
@RunWith(RobolectricTestRunner.class)
public class WXWindVaneModuleTest {

    @After
    public void tearDown() throws Exception {
        // registered is a private static field, so it is set through reflection with a null
        // target.
        Field registered = MtopWVPluginRegister.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.setBoolean(null, false);
    }

    @Test
    public void callRegistersTheMtopBridge() {
        // The bridge must be registered as a side effect of the call; the callback is null.
        new WXWindVaneModule().call("{\"class\":\"MtopWVPlugin\",\"method\":\"send\",\"data\":\"{}\"}", null);
        assertTrue(MtopWVPluginRegister.isRegistered());
    }
}
