/*
 * Runs InitAStoreJob and checks what it sets on the HaloEnginePlugin singleton and on UTAnalytics.
 * These are the Mtop network, image, monitor, navigation and login adapters, plus UT's application
 * and a hook reporting version 1.0.0. The second test signs in after the job has run and expects
 * the login adapter to report that session, then signs out through the adapter. tearDown nulls six
 * adapters, removes the done flag, signs out and restores UT's previous application and hook.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.halo.base.plugin.HaloEnginePlugin;
import com.alibaba.android.halo.base.plugin.MtopNetworkAdapter;
import com.alibaba.android.halo.base.plugin.routeAdapter.HaloLoginAdapter;
import com.taobao.login4android.Login;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The A-store job gives the Halo engine its adapters (its sign-in one follows the session), hooks the app into UT and marks itself done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitAStoreJobTest {

    private Application savedApp;
    private Application savedUtApp;
    private IUTApplication savedUtHook;

    @Before
    public void setUp() {
        savedApp = CommonApplication.sApp;
        // UT's application and hook are global and the job replaces them, so the old ones are
        // saved for tearDown.
        savedUtApp = UTAnalytics.getInstance().getApplication();
        savedUtHook = UTAnalytics.getInstance().getUTApplication();
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CommonApplication.sApp = savedApp;
        // HaloEnginePlugin.INSTANCE is one shared object, so any adapter left on it would be seen
        // by other tests.
        HaloEnginePlugin.INSTANCE.setTrackAdapter(null);
        HaloEnginePlugin.INSTANCE.setNavAdapter(null);
        HaloEnginePlugin.INSTANCE.setLoginAdapter(null);
        HaloEnginePlugin.INSTANCE.setSkypictAdapter(null);
        HaloEnginePlugin.INSTANCE.setMonitorAdapter(null);
        HaloEnginePlugin.INSTANCE.setNetworkAdapter(null);
        InitJobMap.getInstance().remove("InitAStoreJob");
        Login.logout();
        UTAnalytics.getInstance().setAppApplicationInstance(savedUtApp, savedUtHook);
    }

    @Test
    public void setsTheEngineAdaptersAndUt() {
        InitAStoreJob job = new InitAStoreJob();
        job.execute("com.taobao.quatavio");

        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitAStoreJob"));
        assertEquals("Job_tAStore", job.getName());
        assertTrue(HaloEnginePlugin.INSTANCE.getNetworkAdapter() instanceof MtopNetworkAdapter);
        assertNotNull(HaloEnginePlugin.INSTANCE.getSkypictAdapter());
        assertNotNull(HaloEnginePlugin.INSTANCE.getMonitorAdapter());
        assertNotNull(HaloEnginePlugin.INSTANCE.getNavAdapter());
        // nobody is signed in
        assertFalse(HaloEnginePlugin.INSTANCE.getLoginAdapter().isLogin());
        assertSame(RuntimeEnvironment.getApplication(), UTAnalytics.getInstance().getApplication());
        assertEquals("1.0.0", UTAnalytics.getInstance().getUTApplication().getUTAppVersion());
    }

    @Test
    public void theEnginesLoginFollowsTheSession() {
        new InitAStoreJob().execute("com.taobao.quatavio");
        HaloLoginAdapter login = HaloEnginePlugin.INSTANCE.getLoginAdapter();

        // The sign-in happens after the adapter was fetched, so the adapter must consult the
        // session when asked rather than keep a copy taken during the job.
        Login.signIn("shopper", "4242");
        assertTrue(login.isLogin());
        assertEquals("4242", login.getUserId());

        // Signing out through the adapter ends the same session it reports on.
        login.logout();
        assertFalse(login.isLogin());
    }
}
