/*
 * Checks the report timer's task in tasks. A ReportTask built with a key, a type, a path and a
 * deadline reads xytk and xyus from the cfg preferences, writes at most one JSON report file to
 * CacheManager's cache directory, and clears ShellSdkHelper.timer once it reports. setUp creates
 * the EngineManager and a live Timer so the task has one to stop. tearDown cancels any timer left
 * running and clears the static fields and singletons for the next test.
 */
package com.baidu.haotian.compliance.shell.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.baidu.haotian.compliance.shell.http.CacheManager;
import com.baidu.haotian.compliance.shell.store.ComplianceStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Timer;

/**
 * The report timer's task: it reports once, at once when the install has its token, else only
 * after the deadline with the status it has; then it stops the shared timer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportTaskTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        EngineManager.getInstance(app);
        // A real Timer lets the test see whether the task cleared it.
        ShellSdkHelper.timer = new Timer();
    }

    @After
    public void tearDown() {
        if (ShellSdkHelper.timer != null) {
            // Cancelling ends the timer's thread when a test left the timer running.
            ShellSdkHelper.timer.cancel();
        }
        ShellSdkHelper.timer = null;
        ShellSdkHelper.xytk = "";
        EngineManager.instance = null;
        EngineManager.appContext = null;
        ComplianceStore.instance = null;
        CacheManager.instance = null;
    }

    private File[] reports() {
        return CacheManager.getInstance(app).cacheDir.listFiles();
    }

    private static JSONObject read(File f) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
    }

    @Test
    public void withItsTokenTheInstallReportsAtOnceAndStopsTheTimer() throws Exception {
        // commit writes synchronously, so the token is stored before the task runs.
        ComplianceStore.getInstance(app).cfgEditor.putString("xytk", "tk1").commit();

        // The deadline is a minute ahead, so the token alone makes the task report now.
        new ReportTask(app, "imei", 2, "/a/b", System.currentTimeMillis() + 60_000).run();

        assertEquals(1, reports().length);
        JSONObject sent = read(reports()[0]);
        // Status 1 with an empty extra is what a report sent with the token carries.
        assertEquals(1, sent.getInt("status"));
        assertEquals("", sent.getString("extra"));
        // The report field is itself a JSON string that nests key, type and path.
        JSONObject report = new JSONObject(sent.getString("report"));
        assertEquals("imei", report.getString("key"));
        assertEquals(2, report.getInt("type"));
        assertEquals("/a/b", report.getString("path"));
        // The task copies the token it read into ShellSdkHelper.xytk.
        assertEquals("tk1", ShellSdkHelper.xytk);
        assertNull(ShellSdkHelper.timer);
    }

    @Test
    public void withoutATokenItWaitsForTheDeadlineThenReportsTheStatusItHas() throws Exception {
        ComplianceStore.getInstance(app).cfgEditor.putString("xyus", "pending").commit();

        // With no token and a deadline a minute away, nothing is written and the timer keeps
        // running for a later run.
        new ReportTask(app, "imei", 2, "/a/b", System.currentTimeMillis() + 60_000).run();
        assertEquals(0, reports().length);
        assertNotNull(ShellSdkHelper.timer);

        // Once the deadline is 1 ms past, the task reports without a token, with status 0 and xyus
        // as extra.
        new ReportTask(app, "imei", 2, "/a/b", System.currentTimeMillis() - 1).run();
        assertEquals(1, reports().length);
        JSONObject sent = read(reports()[0]);
        assertEquals(0, sent.getInt("status"));
        assertEquals("pending", sent.getString("extra"));
        assertNull(ShellSdkHelper.timer);
    }
}
