/*
 * Tests the account risk judgement through TaobaoAccountManager under Robolectric. Each test
 * writes canned Mtop answers as JSON files into a temporary folder, calls the manager, then checks
 * the returned JudgeResult and the payloads Mtop recorded for the detection and judgement apis.
 * setUp points Mtop at the folder and empties its record of sent requests. tearDown stops the SDK
 * pool, closes the scan database and nulls the static singletons by reflection, so the next test
 * builds every instance afresh against its own folder.
 */
package com.ali.money.shield.mssdk.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ali.money.shield.mssdk.app.api.AppCheckManager;
import com.ali.money.shield.mssdk.app.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.app.db.AppVirusDBHelper;
import com.ali.money.shield.mssdk.app.impl.AppCheckImpl;
import com.ali.money.shield.mssdk.app.manager.AppInfoManager;
import com.ali.money.shield.mssdk.util.GlobalConfig;
import com.ali.money.shield.mssdk.util.network.NetWorkManager;
import com.ali.money.shield.mssdk.util.network.mtop.MtopManager;
import com.ali.money.shield.mssdk.util.thread.MssdkThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wlc.service.judge.bean.JudgeResult;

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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import mtopsdk.mtop.intf.Mtop;

/**
 * The account risk judgement: the account's detections, whether the security app is installed
 * and the risky apps go to the judgement api, whose answer is returned; a failed judgement gives
 * the default one, and a device check that does not finish in time gives the locally known risks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaobaoAccountManagerTest {
    /**
     * The detection api; the identifiers in its answer become the accountRisks sent to the
     * judgement.
     */
    private static final String DETECTION = "mtop.taobao.aq.detection.result.get";
    private static final String JUDGE = "mtop.wlc.misc.account.risk";
    /**
     * The package name of the app that the timeout test installs and marks as a virus in the scan
     * table.
     */
    private static final String RISKY = "com.example.risky";

    /**
     * A fresh, empty folder per test, so an api without a written file has no answer and its call
     * fails.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        // Mtop looks for answers in the folder named by this property; without it the written
        // files are not seen.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Drops requests recorded by earlier tests, so sent() only finds this test's requests.
        Mtop.clearSent();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
        // shutdownNow interrupts running jobs, including any still waiting on a latch, and
        // awaitTermination lets them end before the database they may use is closed.
        MssdkThreadPool.getInstance().shutdownNow();
        MssdkThreadPool.getInstance().awaitTermination(5, TimeUnit.SECONDS);
        AppVirusDBHelper.getInstance(app).close();
        // All three static fields of the manager are cleared, so getInstance in the next test
        // builds a manager with the new application.
        for (String field : new String[]{"instance", "sContext", "impl"}) {
            reset(TaobaoAccountManager.class, field);
        }
        reset(TaobaoAccountImpl.class, "instance");
        reset(TaobaoAccountImpl.class, "sContext");
        reset(AppCheckManager.class, "instance");
        reset(AppCheckManager.class, "engine");
        reset(AppCheckImpl.class, "instance");
        reset(AppVirusDBHelper.class, "instance");
        reset(NetWorkManager.class, "instance");
        reset(NetWorkManager.class, "sender");
        reset(AppInfoManager.class, "instance");
        reset(MtopManager.class, "mtop");
        reset(MssdkThreadPool.class, "instance");
        GlobalConfig.clientInfo = null;
        GlobalConfig.wsgAppKey = "";
    }

    /**
     * Nulls a static field through reflection; set with a null owner works for static fields only,
     * and a renamed field makes getDeclaredField throw, which fails tearDown.
     */
    private static void reset(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Wraps data in a successful envelope and writes it as api plus "_1.0.json"; for example
     * answer(JUDGE, "{...}") writes mtop.wlc.misc.account.risk_1.0.json.
     */
    private void answer(String api, String data) throws Exception {
        Files.write(new File(folder.getRoot(), api + "_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes("UTF-8"));
    }

    /**
     * Finds the first recorded request for the api; its data is JSON whose "data" member is itself
     * a JSON string, so it is parsed twice. With no such request it fails and lists every request
     * sent.
     */
    private JSONObject sent(String api) {
        for (Mtop.SentRequest request : Mtop.sent()) {
            if (api.equals(request.apiName)) {
                return JSON.parseObject(JSON.parseObject(request.data).getString("data"));
            }
        }
        throw new AssertionError(api + " not sent: " + Mtop.sent());
    }

    private TaobaoAccountManager manager() {
        return TaobaoAccountManager.getInstance(app);
    }

    @Test
    public void detectionsGoToTheJudgementAndItsAnswerIsReturned() throws Exception {
        // Only identifiers with status "1" count as risks: a and c pass, b with status "0" does
        // not, so the judgement gets "a,c" in list order.
        answer(DETECTION, "{\"detectionList\":[{\"identifier\":\"a\",\"status\":\"1\"},"
                + "{\"identifier\":\"b\",\"status\":\"0\"},{\"identifier\":\"c\",\"status\":\"1\"}]}");
        answer(JUDGE, "{\"msg\":\"risky account\",\"result\":1,\"score\":40}");

        // A timeout of 0 still lets the judgement run and return its answer.
        JudgeResult result = manager().getAccountMiskInfoSync(0);

        assertEquals("risky account", result.msg);
        assertEquals(1, result.result);
        assertEquals(40, result.score);
        // The detection request carries source 701.
        assertEquals(701, sent(DETECTION).getIntValue("source"));
        JSONObject judged = sent(JUDGE);
        assertEquals("a,c", judged.getString("accountRisks"));
        // No security app is installed in the test package manager, so qdInstalled is false.
        assertEquals(Boolean.FALSE, judged.getBoolean("qdInstalled"));
        // The scan table is empty, so the judgement gets an empty virus list.
        assertEquals(0, judged.getJSONArray("virus").size());
    }

    @Test
    public void aJudgementWithoutMessageGivesTheDefaultOne() throws Exception {
        // The answer has a result and a score but no msg, and the detection api has no answer at
        // all.
        answer(JUDGE, "{\"result\":1,\"score\":40}");

        JudgeResult result = manager().getAccountMiskInfoSync(0);

        // A judgement without a message is replaced whole by the default: result 3 and score 100
        // instead of the answered 1 and 40.
        assertEquals("账户全面防护中", result.msg);
        assertEquals(3, result.result);
        assertEquals(100, result.score);
    }

    @Test
    public void aDeviceCheckOutOfTimeSendsTheLocallyKnownRisks() throws Exception {
        // The risky app is both installed and stored as a virus in the scan table, so it is known
        // locally before any device check.
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = RISKY;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = RISKY;
        pkg.applicationInfo.sourceDir = "/data/app/risky.apk";
        shadowOf(app.getPackageManager()).installPackage(pkg);
        AppVirusScanInfo known = new AppVirusScanInfo();
        known.pkgName = RISKY;
        known.appName = "Risky";
        known.sourceDir = "/data/app/risky.apk";
        known.isVirus = true;
        AppVirusDBHelper.getInstance(app).insertAppInfo(known);
        answer(JUDGE, "{\"msg\":\"ok\",\"result\":2,\"score\":80}");

        // Every thread of the SDK's pool is busy, so the device check cannot finish in time.
        MssdkThreadPool pool = MssdkThreadPool.getInstance();
        CountDownLatch release = new CountDownLatch(1);
        // One blocking job per core thread keeps every worker waiting on the latch for up to 10
        // seconds, so a device check queued behind them cannot start within the 50 ms timeout.
        for (int i = 0; i < pool.getCorePoolSize(); i++) {
            pool.execute(new MssdkThreadPool.PriorityJob(1, MssdkThreadPool.PriorityJob.noExpiry, false) {
                @Override
                public void doWork() {
                    try {
                        release.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
            });
        }
        // The latch is released in finally, so the blocked workers end even when the assertion
        // fails.
        try {
            // After 50 ms the manager stops waiting and still sends the judgement, with the risks
            // the table already holds.
            assertEquals("ok", manager().getAccountMiskInfoSync(50).msg);
        } finally {
            release.countDown();
        }

        // The scan table keeps the flag only, so the flagged app is sent without type or level.
        assertEquals(1, sent(JUDGE).getJSONArray("virus").size());
    }

    @Test
    public void theAsyncCallGivesTheStoredResultAtOnceAndTheFreshOneLater() throws Exception {
        answer(JUDGE, "{\"msg\":\"fresh\",\"result\":2,\"score\":90}");
        AtomicReference<JudgeResult> told = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);

        // The callback stores the fresh result and counts the latch down, which lets the test
        // thread wait for it.
        JudgeResult now = manager().getAccountMiskInfoAsync(result -> {
            told.set(result);
            done.countDown();
        });

        // Nothing is stored yet, so the immediate answer is the default message.
        assertEquals("账户全面防护中", now.msg);
        // The fresh judgement arrives on another thread within 10 seconds, carrying the answered
        // message and score.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("fresh", told.get().msg);
        assertEquals(90, told.get().score);
    }
}
