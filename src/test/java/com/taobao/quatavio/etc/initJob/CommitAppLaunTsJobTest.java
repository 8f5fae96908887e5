/*
 * Runs CommitAppLaunTsJob and finds, among the UT hits it sent, the one with an AppLaunchTs key.
 * It checks that the hit's ARG1 is the life-circle event id, that its time is no earlier than the
 * test's start, and that the job marked itself done.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.utils.ut.MiaojieStatistic;
import com.ut.mini.UTAnalytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The launch-time job sends one life-circle hit carrying the launch time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommitAppLaunTsJobTest {

    @After
    public void tearDown() {
        InitJobMap.getInstance().remove("CommitAppLaunTsJob");
    }

    @Test
    public void sendsTheLaunchTime() {
        int before = UTAnalytics.sentHits.size();
        // Taken before execute, so the reported launch time must not be earlier than this.
        long start = System.currentTimeMillis();
        new CommitAppLaunTsJob().execute("com.taobao.quatavio");

        Map<String, String> hit = null;
        // Only hits sent after the count taken above are searched, and the last one carrying
        // AppLaunchTs is kept.
        for (Map<String, String> h : UTAnalytics.sentHits.subList(before, UTAnalytics.sentHits.size())) {
            if (h.containsKey("AppLaunchTs")) {
                hit = h;
            }
        }
        assertNotNull(String.valueOf(UTAnalytics.sentHits), hit);
        assertEquals(MiaojieStatistic.Event.life_circle.id, hit.get("ARG1"));
        assertTrue(Long.parseLong(hit.get("AppLaunchTs")) >= start);
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("CommitAppLaunTsJob"));
    }
}
