/*
 * Checks that the database start job fills both static singletons, DaoSession and DatabaseHelper.
 * Both static instances are set to null by reflection before and after the test, so the test only
 * sees instances the job itself created. The application is swapped in and restored around the
 * run.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.DaoSession;
import com.taobao.quatavio.db.DatabaseHelper;
import com.taobao.quatavio.etc.initutils.InitJobMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The database start job opens the app's DAO session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitDaoSessionJobTest {

    private Application savedApp;

    @Before
    public void setUp() {
        savedApp = CommonApplication.sApp;
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
        // Without this, an instance left by an earlier test would pass the not-null asserts even
        // if execute created nothing.
        forgetSession();
    }

    /**
     * Sets both static instances to null; setUp and tearDown both call it.
     */
    private static void forgetSession() {
        ReflectionHelpers.setStaticField(DaoSession.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
    }

    @After
    public void tearDown() {
        CommonApplication.sApp = savedApp;
        InitJobMap.getInstance().remove("InitDaoSessionJob");
        forgetSession();
    }

    @Test
    public void opensTheSession() {
        new InitDaoSessionJob().execute("com.taobao.quatavio");
        assertNotNull(ReflectionHelpers.getStaticField(DaoSession.class, "mInstance"));
        assertNotNull(ReflectionHelpers.getStaticField(DatabaseHelper.class, "mInstance"));
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitDaoSessionJob"));
    }
}
