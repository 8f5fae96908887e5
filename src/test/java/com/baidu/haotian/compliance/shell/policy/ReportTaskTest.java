/*
 * Checks the JSON that policy.ReportTask writes for one guarded call by reading the single file it
 * leaves in CacheManager's cache directory. setUp creates the EngineManager for the application
 * context before any task runs. tearDown clears the EngineManager, ComplianceStore and
 * CacheManager singletons so each test gets them afresh. The cases cover a default policy, an
 * enabled one, and a disabled or null one.
 */
package com.baidu.haotian.compliance.shell.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.haotian.compliance.shell.http.CacheManager;
import com.baidu.haotian.compliance.shell.store.ComplianceStore;
import com.baidu.haotian.compliance.shell.tasks.EngineManager;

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

/** A policy's report of one guarded call: what it carries, and nothing when the policy does not report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportTaskTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Called only to create the manager singleton; the returned instance is not used.
        EngineManager.getInstance(app);
    }

    @After
    public void tearDown() {
        EngineManager.instance = null;
        EngineManager.appContext = null;
        ComplianceStore.instance = null;
        CacheManager.instance = null;
    }

    private JSONObject onlyReport() throws Exception {
        // Fails the test unless exactly one report file exists, then parses that file as UTF-8
        // JSON.
        File[] files = CacheManager.getInstance(app).cacheDir.listFiles();
        assertEquals(1, files.length);
        return new JSONObject(new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));
    }

    @Test
    public void theReportCarriesTheCodeTheMaskedTokenAndTheValueOnlyWhenEnabled() throws Exception {
        ControlPolicy policy = new ControlPolicy();
        // Arguments in order are the policy, 2, 7, 42L, "ex", the context, "appid" and the token
        // "abcdef". The assertions below tie 7 to key "1", "ex" to "4", the token to "12" and 2 to
        // "13".
        new ReportTask(policy, 2, 7, 42L, "ex", app, "appid", "abcdef").run();

        JSONObject report = onlyReport();
        assertEquals("7", report.getString("1"));
        // Key "3" would hold the value 42; it is absent because a new ControlPolicy leaves
        // isEnabled off.
        assertFalse(report.has("3"));
        assertEquals("ex", report.getString("4"));
        // only the first two and the last two characters stay readable
        assertEquals("ab**ef", report.getString("12"));
        assertEquals(2, report.getInt("13"));
        assertFalse(report.has("14"));
    }

    @Test
    public void anEnabledPolicyAddsTheValue() throws Exception {
        ControlPolicy policy = new ControlPolicy();
        policy.isEnabled = true;
        new ReportTask(policy, 1, 7, 42L, "ex", app, "appid", "abcdef").run();

        // Same arguments as the first test, but with isEnabled set the value 42 appears under key
        // "3".
        assertEquals(42L, onlyReport().getLong("3"));
    }

    @Test
    public void aDisabledOrMissingPolicyReportsNothing() {
        // Neither a disabled policy nor a null one may write a report file.
        new ReportTask(ControlPolicy.createDisabled(), 1, 7, 42L, "ex", app, "appid", "abcdef").run();
        new ReportTask(null, 1, 7, 42L, "ex", app, "appid", "abcdef").run();

        File[] files = CacheManager.getInstance(app).cacheDir.listFiles();
        // listFiles returns null when the directory does not exist, so a null result and an empty
        // array both count as no report.
        assertTrue(files == null || files.length == 0);
    }
}
