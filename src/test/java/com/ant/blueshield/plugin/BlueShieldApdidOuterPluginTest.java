/*
 * Gets the apdid bridge and token modules from a fresh DefaultPluginManager by their interfaces.
 * It checks that a module is looked up once and kept, that the bridge's background state follows a
 * registered checker, and what the token module reports after initToken.
 */
package com.ant.blueshield.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ant.blueshield.apdid.outer.IApdidBridgeModule;
import com.ant.blueshield.apdid.outer.IApdidTokenModule;
import com.ant.blueshield.framework.DefaultPluginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The plugin manager finds the apdid outer plugin's modules by their interfaces and keeps one of each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlueShieldApdidOuterPluginTest {

    @After
    public void tearDown() throws Exception {
        // DefaultPluginManager keeps a static instance; clearing it by reflection makes the next
        // getInstance build a new manager, so modules from one test do not reach another.
        Field instance = DefaultPluginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void managerServesBridgeAndTokenModules() {
        DefaultPluginManager manager = DefaultPluginManager.getInstance(RuntimeEnvironment.getApplication());

        IApdidBridgeModule bridge = (IApdidBridgeModule) manager.getModule(IApdidBridgeModule.class);
        // A second lookup returns the very same object, so module state such as the registered
        // checker persists between lookups.
        assertSame(bridge, manager.getModule(IApdidBridgeModule.class));
        assertFalse(bridge.isBackgroundRunning());
        // The checker always answers true, so isBackgroundRunning flips from false to true.
        bridge.registerBgChecker(() -> true);
        assertTrue(bridge.isBackgroundRunning());

        IApdidTokenModule token = (IApdidTokenModule) manager.getModule(IApdidTokenModule.class);
        final int[] code = {-1};
        // The code is written into a one-element array because a lambda can only capture
        // effectively final locals; -1 shows the callback never ran.
        token.initToken("mall", "app-key", (t, c) -> code[0] = c);
        assertEquals(IApdidTokenModule.TokenCode.CODE_NETWORK_ERROR, code[0]);
        assertEquals("mall", token.getSdkName());
        assertEquals("10.0.0", token.getSdkVersion());
        // Even after the network error code, the token result still carries a utdid.
        assertNotNull(token.getTokenResult().utdid);
    }
}
