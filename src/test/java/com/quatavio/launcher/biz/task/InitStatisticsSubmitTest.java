/*
 * Runs the statistics task twice against the launcher's static start time. With zero, no "start-up
 * of " line may be logged; with a time 1200 ms ago, a line naming the application's package must
 * appear. tearDown restores both statics.
 */
package com.quatavio.launcher.biz.task;

import static org.junit.Assert.assertTrue;

import com.quanoto.android.api.common.LauncherRuntime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The statistics task reports how long the start took from the launcher's start time; with none known it reports nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InitStatisticsSubmitTest {

    /**
     * Keeps the start time from before the test so tearDown can put it back.
     */
    private long savedStart;

    @After
    public void tearDown() {
        LauncherRuntime.sContext = null;
        LauncherRuntime.sStartTime = savedStart;
    }

    @Test
    public void reportsTheStartTimeOnlyWhenKnown() {
        savedStart = LauncherRuntime.sStartTime;
        LauncherRuntime.sContext = RuntimeEnvironment.getApplication();
        // Zero is the unknown start time, the case that reports nothing.
        LauncherRuntime.sStartTime = 0;
        new InitStatisticsSubmit(InitStatisticsSubmit.TAG).execute();
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg != null && l.msg.startsWith("start-up of ")));

        // Only the line's prefix is asserted, not the measured duration.
        LauncherRuntime.sStartTime = System.currentTimeMillis() - 1200;
        new InitStatisticsSubmit(InitStatisticsSubmit.TAG).execute();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null
                && l.msg.startsWith("start-up of " + RuntimeEnvironment.getApplication().getPackageName() + ": ")));
    }
}
