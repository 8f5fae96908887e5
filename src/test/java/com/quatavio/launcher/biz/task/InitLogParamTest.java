package com.quatavio.launcher.biz.task;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The launcher runs the task under its tag; its run only writes its name to the "initTask" log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InitLogParamTest {

    @Test
    public void runWritesItsNameToTheInitLog() {
        InitLogParam task = new InitLogParam(InitLogParam.TAG);
        task.execute();
        assertTrue(ShadowLog.getLogsForTag("initTask").stream().anyMatch(l -> "InitLogParam".equals(l.msg)));
    }
}
