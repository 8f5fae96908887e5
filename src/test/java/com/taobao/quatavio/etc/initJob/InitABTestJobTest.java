/*
 * Runs InitABTestJob under two app modes and reads UTABTest's static configuration after each run.
 * "PROD" gives the Product environment with the Push method and debug on, while "test" gives the
 * Prepare environment. The application, mode and configuration are restored or cleared afterwards.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.GlobalVar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The A/B test job: production mode uses the product environment, any other mode the prepare one; always push. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitABTestJobTest {

    private Context savedApp;
    private String savedMode;

    @Before
    public void setUp() {
        savedApp = CommonApplication.application;
        savedMode = GlobalVar.mode;
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CommonApplication.application = savedApp;
        GlobalVar.mode = savedMode;
        // Clearing the static configuration by reflection keeps this run's setup out of later
        // tests.
        ReflectionHelpers.setStaticField(UTABTest.class, "configuration", null);
    }

    @Test
    public void theModePicksTheEnvironment() {
        GlobalVar.mode = "PROD";
        new InitABTestJob().execute("com.taobao.quatavio");
        assertEquals(UTABEnvironment.Product, UTABTest.getConfiguration().getEnvironment());
        assertEquals(UTABMethod.Push, UTABTest.getConfiguration().getMethod());
        // Debug is expected to be on even in production mode.
        assertTrue(UTABTest.getConfiguration().isDebugEnable());

        GlobalVar.mode = "test";
        // The second run replaces the configuration, so the read below reflects test mode.
        new InitABTestJob().execute("com.taobao.quatavio");
        assertEquals(UTABEnvironment.Prepare, UTABTest.getConfiguration().getEnvironment());
    }
}
