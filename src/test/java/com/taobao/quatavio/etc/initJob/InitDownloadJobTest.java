/*
 * Tests the download start job's process filter and what it does to the DLFactory singleton. The
 * factory's requestQueue is set to null by reflection before the test, so a queue found afterwards
 * must come from execute. tearDown sets both the queue and the stored context to null, returning
 * the singleton to an empty state.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.taobao.downloader.api.DLFactory;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The download start job sets up the download queue; it runs in the main and mini-app processes only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitDownloadJobTest {

    private Context savedApp;

    @Before
    public void setUp() {
        savedApp = CommonApplication.application;
        CommonApplication.application = RuntimeEnvironment.getApplication();
        // Otherwise a queue from an earlier test would pass the not-null assert.
        ReflectionHelpers.setField(DLFactory.getInstance(), "requestQueue", null);
    }

    @After
    public void tearDown() {
        CommonApplication.application = savedApp;
        InitJobMap.getInstance().remove("InitDownloadJob");
        ReflectionHelpers.setField(DLFactory.getInstance(), "requestQueue", null);
        ReflectionHelpers.setField(DLFactory.getInstance(), "context", null);
    }

    @Test
    public void setsUpTheQueue() {
        InitDownloadJob job = new InitDownloadJob();
        // The filter takes a full process name: the ":wml2" process is selected, the ":channel"
        // one is not.
        assertTrue(job.isMainProcess().isSelectedProcess("com.taobao.quatavio:wml2"));
        assertFalse(job.isMainProcess().isSelectedProcess("com.taobao.quatavio:channel"));

        job.execute("com.taobao.quatavio");
        assertNotNull(DLFactory.getInstance().getRequestQueue());
        // Same instance, not just equal: the factory holds the context that came from
        // CommonApplication.application.
        assertSame(RuntimeEnvironment.getApplication(), DLFactory.getInstance().getContext());
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitDownloadJob"));
    }
}
