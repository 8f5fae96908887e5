/*
 * Runs InitAStoreTask and then builds a fresh HaloEngine to check that the new engine has a global
 * config that is not in debug, tracks through a UserTrackAdapter and has a monitor adapter.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.application.CommonApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.plugin.UserTrackAdapter;

/** The order-page engine start task gives every engine a non-debug config with its adapters. */
@RunWith(RobolectricTestRunner.class)
public class InitAStoreTaskTest {

    @Test
    public void everyEngineGetsTheAppsGlobalConfig() {
        new InitAStoreTask(InitAStoreTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        // Made after the task, so its config shows what engines created from then on receive.
        HaloEngine engine = new HaloEngine();
        assertNotNull(engine.getGlobalConfig());
        assertEquals(false, engine.getGlobalConfig().isDebug());
        assertTrue(engine.getGlobalConfig().getTrackAdapter() instanceof UserTrackAdapter);
        assertNotNull(engine.getGlobalConfig().getMonitorAdapter());
    }
}
