/*
 * Gets the stx modules (TEE store, dynamic crypto, safe token) from a fresh DefaultPluginManager
 * and checks their concrete types and how they answer. No security engine is present in the test.
 * Storage reads fail with the bridge's engine-unavailable code, and encryption and token calls
 * return null.
 */
package com.ant.blueshield.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.alipay.alipaysecuritysdk.modules.core.CryptoBridgeProvider;
import com.alipay.alipaysecuritysdk.modules.core.SafeTokenModuleImpl;
import com.alipay.alipaysecuritysdk.modules.core.TeeStoreModuleImpl;
import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.DefaultPluginManager;
import com.ant.blueshield.stx.IDynamicCryptoModule;
import com.ant.blueshield.stx.ISafeTokenModule;
import com.ant.blueshield.stx.ITeeStoreModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The plugin manager serves the stx plugin's modules; without a security engine they fail as a failed engine call does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlueShieldStxPluginTest {

    @After
    public void tearDown() throws Exception {
        // Clears the manager's static singleton by reflection so each test gets its own manager.
        Field instance = DefaultPluginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void stxModulesAnswerNoEngine() {
        DefaultPluginManager manager = DefaultPluginManager.getInstance(RuntimeEnvironment.getApplication());

        ITeeStoreModule store = (ITeeStoreModule) manager.getModule(ITeeStoreModule.class);
        assertTrue(store instanceof TeeStoreModuleImpl);
        // readData must throw; fail() catches the case where it returns normally instead.
        try {
            store.readData("unit");
            fail();
        } catch (BlueShieldException e) {
            // The exception carries CryptoBridgeProvider's engine-unavailable code, the same code
            // a failed engine call gives.
            assertEquals(CryptoBridgeProvider.ERROR_ENGINE_UNAVAILABLE, e.getErrorCode());
        }
        // Unlike the store, the dynamic crypto module does not throw; it returns null.
        assertNull(((IDynamicCryptoModule) manager.getModule(IDynamicCryptoModule.class)).encryptStringBase64("x"));
    }

    @Test
    public void safeTokenModuleIsServed() {
        DefaultPluginManager manager = DefaultPluginManager.getInstance(RuntimeEnvironment.getApplication());

        ISafeTokenModule token = (ISafeTokenModule) manager.getModule(ISafeTokenModule.class);
        assertTrue(token instanceof SafeTokenModuleImpl);
        // The safe token module also answers null rather than throwing.
        assertNull(token.getEncToken("client", "tag", 0));
    }
}
