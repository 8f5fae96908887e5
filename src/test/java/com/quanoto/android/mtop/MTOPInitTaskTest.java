package com.quanoto.android.mtop;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quanoto.android.mtop.mtopsdk.mtop.global.SDKUtils;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * The start-up task sets up the mtop client: app key indexes, the versioned ttid, and the online
 * environment when no daily-debug switch is set.
 */
@RunWith(RobolectricTestRunner.class)
public class MTOPInitTaskTest {

    @Test
    public void setsUpTheOnlineClientWithTheVersionedTtid() {
        Application app = RuntimeEnvironment.getApplication();

        new MTOPInitTask().run(app, new HashMap<String, Object>());

        assertEquals("600000@miaojie_android_" + IntimeRuntime.getVersionName(), SDKUtils.getTtid());
        assertEquals(0, mtopsdk.mtop.intf.Mtop.getOnlineAppKeyIndex());
        assertEquals(2, mtopsdk.mtop.intf.Mtop.getDailyAppKeyIndex());
        // No environment ability answers "1" under test, so the client stays online.
        assertEquals(EnvModeEnum.ONLINE, Mtop.instance(app).getEnvMode());
    }
}
