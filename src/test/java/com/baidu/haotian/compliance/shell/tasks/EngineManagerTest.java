/*
 * Starts the EngineManager through InitTask and checks what it leaves behind: ssv and iio in the
 * cfg preferences, a ReceiverRegistry instance, one entry in Report.registered and the initialized
 * flag. It also checks how saveVerifyInfo treats placeholder credentials and which codes
 * invokeSync returns before an engine is ready. Many singletons and static fields are touched, so
 * tearDown resets EngineManager, ComplianceStore, ReceiverRegistry and Report.registered, and each
 * test begins from nothing.
 */
package com.baidu.haotian.compliance.shell.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.haotian.compliance.sdk.rp.Report;
import com.baidu.haotian.compliance.shell.http.ComplianceMode;
import com.baidu.haotian.compliance.shell.store.ComplianceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The engine manager started by InitTask: it writes the SDK version and the first-start flag into
 * the shell's settings, makes the receiver registry, keeps the app's key and secret, and answers
 * "not ready" (4) while no engine has reported its state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EngineManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        EngineManager.instance = null;
        EngineManager.appContext = null;
        ComplianceStore.instance = null;
        ReceiverRegistry.instance = null;
        ReceiverRegistry.application = null;
        ReceiverRegistry.sdkState = 0;
        Report.registered.clear();
    }

    @Test
    public void initTaskStartsTheManagerOnce() {
        new InitTask(app).run();

        SharedPreferences cfg = ComplianceStore.getInstance(app).getCfgPrefs();
        assertEquals("3.6.5.0", cfg.getString("ssv", null));
        assertTrue(cfg.getBoolean("iio", false));
        assertTrue(EngineManager.getInstance(app).initialized);
        assertNotNull(ReceiverRegistry.instance);
        assertEquals(1, Report.registered.size());
        // A second InitTask must not register again, so Report.registered stays at one.
        new InitTask(app).run();
        assertEquals(1, Report.registered.size());
        // sdkState is still 0 here; the first value of the returned pair is the status code.
        assertEquals(4, (int) EngineManager.getInstance(app).invokeSync(1, "check", new Class[0]).first);
    }

    @Test
    public void theKeyAndSecretAreKeptButNotThePlaceholders() {
        EngineManager manager = EngineManager.getInstance(app);
        // The placeholder pair is not saved, so getVerifyInfo gives an empty array.
        manager.saveVerifyInfo("YOUR_APP_KEY", "YOUR_APP_SECRET");
        assertEquals(0, ComplianceMode.getVerifyInfo(app).length);

        manager.saveVerifyInfo("key1", "secret1");
        // Real values are read back as a two-element array with the key first.
        assertArrayEquals(new String[]{"key1", "secret1"}, ComplianceMode.getVerifyInfo(app));
    }

    @Test
    public void anEngineOfAnotherTypeIsRefused() {
        // sdkState 2 marks an engine of type 2 as reported, so asking invokeSync for type 1
        // returns code 2.
        ReceiverRegistry.sdkState = 2;
        assertEquals(2, (int) EngineManager.getInstance(app).invokeSync(1, "check", new Class[0]).first);
        // the same type, but start() has not run
        assertEquals(3, (int) EngineManager.getInstance(app).invokeSync(2, "check", new Class[0]).first);
    }
}
