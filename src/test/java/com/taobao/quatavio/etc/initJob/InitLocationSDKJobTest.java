/*
 * Checks the location job against the two static singletons it fills. The previous LocationPool
 * and IndoorBuddle instances are read by reflection before the run and written back afterwards.
 * Only IndoorBuddle is set to null before the run, so its not-null check shows the job built it.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.overlayer.IndoorBuddle;
import com.taobao.quatavio.utils.gaode.LocationPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The location start job sets up the location pool and the indoor markers; it marks nothing as done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitLocationSDKJobTest {

    private Context savedApp;
    private Object savedPool;
    private Object savedBuddle;

    @Before
    public void setUp() {
        savedApp = CommonApplication.application;
        savedPool = ReflectionHelpers.getStaticField(LocationPool.class, "mLocationPool");
        savedBuddle = ReflectionHelpers.getStaticField(IndoorBuddle.class, "mIndoorBuddle");
        // IndoorBuddle is cleared so the job has to create it; LocationPool's old instance is
        // saved but left in place.
        ReflectionHelpers.setStaticField(IndoorBuddle.class, "mIndoorBuddle", null);
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CommonApplication.application = savedApp;
        ReflectionHelpers.setStaticField(LocationPool.class, "mLocationPool", savedPool);
        ReflectionHelpers.setStaticField(IndoorBuddle.class, "mIndoorBuddle", savedBuddle);
    }

    @Test
    public void setsUpThePoolAndTheIndoorMarkers() {
        new InitLocationSDKJob().execute("com.taobao.quatavio");
        assertNotNull(LocationPool.getInstance());
        assertNotNull(IndoorBuddle.getInstance());
        // Null rather than false: the job writes no key into InitJobMap, which is why tearDown has
        // nothing to remove there.
        assertNull(InitJobMap.getInstance().get("InitLocationSDKJob"));
    }
}
