/*
 * Runs the ACCS start job through execute, then calls its app receiver directly in place of the
 * bind callbacks. The job reads CommonApplication.application, so setUp swaps in the Robolectric
 * application. tearDown puts the saved context back, removes the done mark, unbinds any user and
 * signs out, so the static ACCS and login state start empty for the next test.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.taobao.accs.ACCSManager;
import com.taobao.login4android.Login;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ACCS start job binds the app; a bound app binds the signed-in user, and the job's receiver
 * names the app's service for each ACCS service id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitAccsJobTest {

    /**
     * The context held before the test, so tearDown can restore the shared static field.
     */
    private Context savedApp;

    @Before
    public void setUp() {
        savedApp = CommonApplication.application;
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CommonApplication.application = savedApp;
        InitJobMap.getInstance().remove("InitAccsJob");
        ACCSManager.unbindUser(null);
        Login.logout();
    }

    @Test
    public void aBoundAppBindsTheSignedInUserAndRoutesServices() {
        InitAccsJob job = new InitAccsJob();
        job.execute("com.taobao.quatavio");
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitAccsJob"));

        // A success code with nobody signed in binds no user.
        job.mAppReceiver.onBindApp(200);
        assertNull(ACCSManager.getBoundUserId());

        Login.signIn("shopper", "4242");
        // With someone signed in, 500 still leaves the user unbound; only 200 binds here.
        job.mAppReceiver.onBindApp(500);
        assertNull(ACCSManager.getBoundUserId());
        job.mAppReceiver.onBindApp(200);
        assertEquals("4242", ACCSManager.getBoundUserId());

        assertEquals("com.taobao.quatavio.tlog.AccsTlogService", job.mAppReceiver.getService("motu-remote"));
        assertEquals("org.android.agoo.accs.AgooService", job.mAppReceiver.getService("agooAck"));
        // An id with no route gives the empty string, not null.
        assertEquals("", job.mAppReceiver.getService("unknown"));
    }
}
