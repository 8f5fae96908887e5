/*
 * Drives one remote-log message end to end under Robolectric. The ACCS init job runs with logging
 * switched on, and ACCSManager.deliver builds the intent for the "motu-remote" service. The test
 * then starts AccsTlogService with that intent and checks the "TLOG" lines that ShadowLog
 * captured. GlobalVar.log and the init-job map are process-wide, so tearDown puts both back after
 * each test.
 */
package com.taobao.quatavio.tlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.taobao.accs.ACCSManager;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initJob.InitAccsJob;
import com.taobao.quatavio.etc.initutils.InitJobMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

/** Remote-log commands that ACCS delivers under "motu-remote" reach the app's tlog service, which logs them. */
@RunWith(RobolectricTestRunner.class)
public class AccsTlogServiceTest {

    /**
     * Read when the test instance is built, before the test changes it, so tearDown can restore
     * the value that other tests see.
     */
    private final String savedLog = GlobalVar.log;

    @After
    public void tearDown() {
        GlobalVar.log = savedLog;
        // Removes any "InitAccsJob" entry from the shared job map so the job's state does not
        // carry into later tests.
        InitJobMap.getInstance().remove("InitAccsJob");
    }

    @Test
    public void aRemoteLogCommandIsLogged() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the init job runs, because the assertions below read log output.
        GlobalVar.log = "enable";
        new InitAccsJob().execute(app.getPackageName());

        Intent intent = ACCSManager.deliver(app, "motu-remote", "u1", "d1", "upload today".getBytes(StandardCharsets.UTF_8));
        assertNotNull(intent);
        assertEquals(AccsTlogService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(AccsTlogService.class, intent).create().startCommand(0, 1);

        // The message argument prints every captured TLOG line, so a failure shows what was logged
        // instead.
        assertTrue(String.valueOf(ShadowLog.getLogsForTag("TLOG")), ShadowLog.getLogsForTag("TLOG").stream()
                .anyMatch(l -> "result :upload today".equals(l.msg)));
        assertTrue(ShadowLog.getLogsForTag("TLOG").stream()
                .anyMatch(l -> "serviceId :motu-remote userId :u1".equals(l.msg)));
    }
}
