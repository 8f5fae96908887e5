/*
 * Puts the test app into both static application fields, calls doTask on a new InitTRiverJob with
 * the package name, and expects the job's entry in the shared InitJobMap to be Boolean.TRUE.
 * tearDown removes that entry and restores the application values saved in setUp, so later tests
 * see the global state as it was.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.etc.initJob.InitTRiverJob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The mini-app container task ({@code InitTRiverTask}) runs through its init job, which then marks itself done. */
@RunWith(RobolectricTestRunner.class)
public class InitTRiverTaskTest {

    /**
     * Holds whatever the static fields contained before the test, which may be null.
     */
    private android.content.Context application;
    private android.app.Application sApp;

    @Before
    public void setUp() {
        application = CommonApplication.application;
        sApp = CommonApplication.sApp;
        CommonApplication.application = RuntimeEnvironment.getApplication();
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The map is a singleton, so a leftover TRUE could let a later test pass without the job
        // having run.
        InitJobMap.getInstance().remove("InitTRiverJob");
        CommonApplication.application = application;
        CommonApplication.sApp = sApp;
    }

    @Test
    public void runsThroughItsInitJob() throws Exception {
        // The job is called directly rather than through InitTRiverTask.
        new InitTRiverJob().doTask(RuntimeEnvironment.getApplication().getPackageName());

        // assertEquals uses equals, so any Boolean true stored under the key passes.
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitTRiverJob"));
    }
}
