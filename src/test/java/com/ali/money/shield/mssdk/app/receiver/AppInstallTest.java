/*
 * Tests the device risk check started by an install broadcast, under Robolectric. setUp installs
 * one risky package in the test package manager; install() delivers ACTION_PACKAGE_ADDED to the
 * receivers the manifest declares and waits for the scan request and for the SDK pool to go idle.
 * The tests then read the scan table and the requests Mtop recorded: a cloud verdict of UNSAFE
 * flags the app, and a failed scan leaves the table unchanged. Two tests call checkDeviceRisk
 * directly to check its result codes for a failed call and for no network.
 */
package com.ali.money.shield.mssdk.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.ali.money.shield.mssdk.app.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.app.db.AppVirusDBHelper;
import com.ali.money.shield.mssdk.app.impl.AppCheckImpl;
import com.ali.money.shield.mssdk.app.manager.AppInfoManager;
import com.ali.money.shield.mssdk.util.GlobalConfig;
import com.ali.money.shield.mssdk.util.network.NetWorkManager;
import com.ali.money.shield.mssdk.util.network.mtop.MtopManager;
import com.ali.money.shield.mssdk.util.thread.MssdkThreadPool;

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
 * An app is installed: the receiver runs the device risk check, which sends the installed apps to
 * the security cloud and keeps the cloud's verdicts in the scan table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInstallTest {
    /**
     * The synchronous scan api that the device check calls with the installed apps.
     */
    private static final String API = "mtop.wlc.kgb.syncscan";
    private static final String RISKY = "com.example.risky";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        // Mtop reads answers from this test's folder; a test that writes no file gets a failed
        // scan.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        app = RuntimeEnvironment.getApplication();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = RISKY;
        pkg.versionName = "1.0";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = RISKY;
        pkg.applicationInfo.sourceDir = "/data/app/risky.apk";
        // Installing the package makes it one of the installed apps the check sends to the cloud.
        shadowOf(app.getPackageManager()).installPackage(pkg);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
        AppVirusDBHelper.getInstance(app).close();
        reset(AppVirusDBHelper.class, "instance");
        reset(AppCheckImpl.class, "instance");
        reset(NetWorkManager.class, "instance");
        reset(NetWorkManager.class, "sender");
        reset(AppInfoManager.class, "instance");
        reset(MtopManager.class, "mtop");
        // shutdownNow stops the pool's jobs before its singleton is cleared, so the next test gets
        // a new pool.
        MssdkThreadPool.getInstance().shutdownNow();
        reset(MssdkThreadPool.class, "instance");
        GlobalConfig.clientInfo = null;
    }

    private static void reset(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * True when the table's flagged apps hold a row with this package name.
     */
    private boolean flagged(String pkg) {
        return AppVirusDBHelper.getInstance(app).getFlaggedApps().stream().anyMatch(i -> pkg.equals(i.pkgName));
    }

    /** Sends the install broadcast to the manifest's receivers and waits until the check is done. */
    private void install() throws Exception {
        // Takes the receivers registered for the action in the manifest; the assertion fails the
        // test when AppInstall is no longer among them.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED));
        assertTrue(receivers.stream().anyMatch(r -> r instanceof AppInstall));
        for (BroadcastReceiver receiver : receivers) {
            // The intent carries the package as its data, as a real install broadcast does.
            receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + RISKY)));
        }
        // Polls every 20 ms, up to 250 times (5 seconds), until a scan request is recorded.
        for (int i = 0; i < 250 && Mtop.sent().stream().noneMatch(r -> API.equals(r.apiName)); i++) {
            Thread.sleep(20);
        }
        // The scan job (the table's reads and writes) runs on the SDK's pool; wait until it is done.
        for (int i = 0; i < 250 && MssdkThreadPool.getInstance().getActiveCount() > 0; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void installRunsTheCloudScanAndKeepsItsVerdict() throws Exception {
        // The cloud answers UNSAFE for the risky package only, under group g1.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":"
                + "{\"gid\":\"g1\",\"appResults\":[{\"id\":\"" + RISKY + "\",\"resultCode\":\"UNSAFE\"}]}}").getBytes("UTF-8"));

        install();

        // The scan request must name the risky package; on failure the message lists every request
        // sent.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && String.valueOf(r.data).contains(RISKY)));
        assertTrue(flagged(RISKY));
        // The test app's own package gets no verdict, so it is not flagged.
        assertFalse(flagged(app.getPackageName()));
    }

    @Test
    public void failedCloudScanKeepsTheTableAsItWas() throws Exception {
        // The table already flags the app, and no answer file is written, so the scan call fails.
        AppVirusScanInfo known = new AppVirusScanInfo();
        known.pkgName = RISKY;
        known.appName = "Risky";
        known.sourceDir = "/data/app/risky.apk";
        known.isVirus = true;
        AppVirusDBHelper.getInstance(app).insertAppInfo(known);

        install();

        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)));
        assertTrue(flagged(RISKY));
        // Exactly one row remains: the failed scan neither adds rows for installed apps nor drops
        // the known one.
        assertEquals(1, AppVirusDBHelper.getInstance(app).getAllInstalledApps().size());
    }

    @Test
    public void aFailedCloudScanIsReportedAsFailed() {
        // No answer for the scan api, so the cloud call fails.
        assertEquals(-4, AppCheckImpl.getInstance(app).checkDeviceRisk(app, 5000L).getResult());
        // The failure comes from the cloud call itself, because the request was still sent.
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)));
    }

    @Test
    public void withoutNetworkTheCheckReportsNoConnection() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the check returns -3 before any request is made, so none is
        // recorded.
        shadowOf(cm).setActiveNetworkInfo(null);

        assertEquals(-3, AppCheckImpl.getInstance(app).checkDeviceRisk(app, 5000L).getResult());
        assertTrue(Mtop.sent().stream().noneMatch(r -> API.equals(r.apiName)));
    }
}
