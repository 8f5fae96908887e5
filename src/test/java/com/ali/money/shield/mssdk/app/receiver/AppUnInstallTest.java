/*
 * Tests the report sent when an app is removed, under Robolectric. rowsAfterRemoving stores one
 * app in the scan table, delivers ACTION_PACKAGE_REMOVED to the manifest's receivers, waits for
 * the asynchronous scan report and for the row to be deleted, and returns how many rows are left.
 * A successful report empties the table; with no answer the row stays. A removal marked as
 * replacing keeps the row and sends no report at all.
 */
package com.ali.money.shield.mssdk.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import com.ali.money.shield.mssdk.app.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.app.db.AppVirusDBHelper;
import com.ali.money.shield.mssdk.app.manager.AppInfoManager;
import com.ali.money.shield.mssdk.util.GlobalConfig;
import com.ali.money.shield.mssdk.util.network.NetWorkManager;
import com.ali.money.shield.mssdk.util.network.mtop.MtopManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/**
 * An app is removed: the receiver reports the app the scan table knows to the security cloud and,
 * once the cloud took the report, drops it from the table; a report not taken keeps the row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUnInstallTest {
    /**
     * The asynchronous scan api that carries the report of a removed app.
     */
    private static final String API = "mtop.wlc.kgb.asyncscan";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
        AppVirusDBHelper.getInstance(RuntimeEnvironment.getApplication()).close();
        reset(AppVirusDBHelper.class, "instance");
        reset(NetWorkManager.class, "instance");
        reset(NetWorkManager.class, "sender");
        reset(AppInfoManager.class, "instance");
        reset(MtopManager.class, "mtop");
        GlobalConfig.clientInfo = null;
    }

    private static void reset(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * A null answer writes no file, so the report fails. The stored row's package name and
     * fileSize 1234 must both appear in the report's data.
     */
    private int rowsAfterRemoving(String answer) throws Exception {
        if (answer != null) {
            Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(), answer.getBytes("UTF-8"));
        }
        Application app = RuntimeEnvironment.getApplication();
        AppVirusScanInfo info = new AppVirusScanInfo();
        info.appName = "Gone";
        info.pkgName = "com.example.gone";
        info.sourceDir = "/data/app/gone.apk";
        info.fileSize = 1234;
        AppVirusDBHelper.getInstance(app).insertAppInfo(info);
        // Precondition: the table holds exactly the one row inserted here.
        assertEquals(1, AppVirusDBHelper.getInstance(app).getAllInstalledApps().size());

        // The broadcast goes to the receiver the manifest declares for it (Robolectric keeps only
        // the filter's action, so the package data is handed over directly).
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"));
        // Only receivers declared in the manifest for the action are taken; the assertion fails
        // the test when AppUnInstall is not one of them.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_REMOVED));
        assertTrue(receivers.stream().anyMatch(r -> r instanceof AppUnInstall));
        for (BroadcastReceiver receiver : receivers) {
            receiver.onReceive(app, removed);
        }
        // Waits up to 5 seconds (250 times 20 ms) for the report to be recorded.
        for (int i = 0; i < 250 && Mtop.sent().stream().noneMatch(r -> API.equals(r.apiName)); i++) {
            Thread.sleep(20);
        }
        // The worker thread deletes the row after the report returns.
        for (int i = 0; i < 25 && AppVirusDBHelper.getInstance(app).getAllInstalledApps().size() == 1; i++) {
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && String.valueOf(r.data).contains("com.example.gone") && String.valueOf(r.data).contains("1234")));
        return AppVirusDBHelper.getInstance(app).getAllInstalledApps().size();
    }

    @Test
    public void reportedAppLeavesTheScanTable() throws Exception {
        // A successful answer lets the receiver drop the row, leaving 0.
        assertEquals(0, rowsAfterRemoving("{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}"));
    }

    @Test
    public void reportNotTakenKeepsTheRow() throws Exception {
        // Without an answer the report fails and the row is kept.
        assertEquals(1, rowsAfterRemoving(null));
    }

    @Test
    public void anUpdatedAppKeepsItsRowAndIsNotReported() throws Exception {
        // An answer is written, so a report, if sent, would succeed; the kept row is then due to
        // the replacing flag alone.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(), "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}".getBytes("UTF-8"));
        Application app = RuntimeEnvironment.getApplication();
        AppVirusScanInfo info = new AppVirusScanInfo();
        info.appName = "Updated";
        info.pkgName = "com.example.updated";
        info.sourceDir = "/data/app/updated.apk";
        AppVirusDBHelper.getInstance(app).insertAppInfo(info);

        // An update removes the old package with EXTRA_REPLACING set, then adds the new one.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.updated"));
        removed.putExtra(Intent.EXTRA_REPLACING, true);
        // The receiver is called directly here, without looking it up in the manifest.
        new AppUnInstall().onReceive(app, removed);
        // Nothing should be sent, so this loop normally runs the full 5 seconds, giving a stray
        // report time to appear.
        for (int i = 0; i < 250 && Mtop.sent().stream().noneMatch(r -> API.equals(r.apiName)); i++) {
            Thread.sleep(20);
        }

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().noneMatch(r -> API.equals(r.apiName)));
        assertEquals(1, AppVirusDBHelper.getInstance(app).getAllInstalledApps().size());
    }
}
