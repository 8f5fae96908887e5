package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.business.datamanager.remoteobject.easy.JustEasy;
import com.taobao.quatavio.etc.initutils.InitJobMap;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** After the mtop job has set the gateway up, as the start runs them, the AR start job asks the server for the list of AR activities. */
@RunWith(RobolectricTestRunner.class)
public class InitArActivityJobTest {

    @After
    public void tearDown() {
        InitJobMap.getInstance().remove("InitArActivityJob");
        ReflectionHelpers.setStaticField(JustEasy.class, "EASY_CONTEXT_FACTORY", null);
        Mtop.clearSent();
    }

    @Test
    public void asksForTheArActivities() {
        new InitMtopJob().execute("com.taobao.quatavio");
        Mtop.clearSent();
        InitArActivityJob job = new InitArActivityJob();
        assertEquals("Job_ARactivity", job.getName());
        job.execute("com.taobao.quatavio");

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream()
                .anyMatch(r -> "mtop.taobao.taojie.arActivityList".equals(r.apiName)));
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitArActivityJob"));
    }
}
