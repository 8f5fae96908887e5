/*
 * Drives the expression package screen under Robolectric in two modes, the store list and the
 * my-packages list (FUNCTION_KEY 1), by tapping the texts a user sees. setUp points Mtop at a
 * temporary folder, and answerCatalog writes the catalog reply into it, so each test decides what
 * the list request gets. Packages are downloaded from a file URI or from a local HttpServer. Each
 * open builds a new activity and drains the main looper, and waitFor polls for results that come
 * back from other threads.
 */
package com.taobao.message.chat.component.expression;

// Needs the manifest entry of ExpressionListActivity (/work/handoff/manifest-h42.xml) and the
// layouts alimp_activity_expression_list / alimp_expression_list_item.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.taobao.message.chat.R;
import com.taobao.message.chat.component.expression.messagebox.ExpressionManager;
import com.taobao.message.kit.util.Env;
import com.taobao.quatavio.RealTouch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mtopsdk.mtop.intf.Mtop;

@RunWith(RobolectricTestRunner.class)
public class ExpressionListActivityTest {

    /**
     * Holds the catalog answer and the package zips; JUnit creates it before each test and deletes
     * it after, so no answer or zip carries over to the next test.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    /**
     * Only the download test starts it; tearDown stops it when it is set.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        // Points Mtop's answers at the temporary folder; a test that never calls answerCatalog
        // leaves it empty, and the refresh test relies on that to reach the error page first.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        // The installed packages belong to one test's app: its files, not an earlier test's.
        Env.init(RuntimeEnvironment.getApplication(), false, "");
        // Drops the ExpressionManager singleton so a leftover instance, and the packages it holds,
        // cannot carry over from an earlier test.
        ReflectionHelpers.setStaticField(ExpressionManager.class, "sInstance", null);
        // Forgets the requests recorded so far, so Mtop.sent() counts only this test's requests.
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // Both undo the global state setUp changed, so tests in other classes see neither this
        // folder nor this test's application.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Env.init(null, false, "");
        if (server != null) {
            // A delay of 0 stops the server without waiting for exchanges still in progress.
            server.stop(0);
        }
    }

    @Test
    public void myPackagesWithOnlyTheDefaultOneShowsTheEmptyPage() {
        // FUNCTION_KEY 1 opens the my-packages mode; the tests that omit the extra open the store
        // list.
        Intent intent = new Intent().putExtra("FUNCTION_KEY", 1);
        ExpressionListActivity activity =
                Robolectric.buildActivity(ExpressionListActivity.class, intent).setup().get();
        // Runs the work the setup posted to the main looper, so the list is filled before the
        // assertions.
        ShadowLooper.idleMainLooper();

        // Only the default package is installed: it is hidden, so the list is empty.
        assertEquals(1, activity.mData.size());
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
        // The empty state reuses error_layout, so that view's visibility is what shows the page is
        // empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
    }

    /** The catalog, as the gateway gives it: one package, not installed. */
    private void answerCatalog(String zipUrl, String tag) throws Exception {
        // The file name joins the API name that the refresh test finds in Mtop.sent() with version
        // 1.0. The body lists one package, p7, whose name and description match those packageZip
        // writes into the zip; the caller chooses its tag and zipUrl.
        Files.write(new File(answers.getRoot(), "mtop.amp.message.getEmoticonList_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"list\":[{\"id\":\"p7\",\"name\":\"猫咪\","
                        + "\"description\":\"一套猫\",\"tag\":\"" + tag + "\",\"zipUrl\":\"" + zipUrl + "\"}]}}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds a new activity through its whole setup and drains the main looper, so the first load
     * is on screen before the caller looks at the views.
     */
    private static ExpressionListActivity open(Intent intent) {
        ExpressionListActivity activity = Robolectric.buildActivity(ExpressionListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The package's zip: its package.json and its icon. */
    private File packageZip() throws Exception {
        // TemporaryFolder.newFile fails when p7.zip already exists, so a test may call this only
        // once.
        File zip = answers.newFile("p7.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // package.json repeats the catalog's name and description; the my-packages test checks
            // that these texts show up after install.
            out.putNextEntry(new ZipEntry("package.json"));
            out.write("{\"name\":\"猫咪\",\"description\":\"一套猫\"}".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("icon.png"));
            // An 8 by 8 ARGB bitmap, compressed as PNG straight into the open entry, is the icon
            // that the my-packages row loads.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return zip;
    }

    /**
     * Gives the app at most 500 rounds of 10 ms, about five seconds, and idles the main looper
     * each round so callbacks posted from download threads can run. On timeout it returns quietly,
     * and the caller's next assertion fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A user downloads the package of the catalog until its row says 已安装. */
    private void install(String zipUrl) throws Exception {
        // Installs through the store list, the path a user takes, so the my-packages tests start
        // from a package the app installed itself.
        answerCatalog(zipUrl, "");
        View list = open(new Intent()).findViewById(R.id.exp_list);
        RealTouch.tap(RealTouch.shown(list, "下载"));
        // Returns once the row reads 已安装, or after about five seconds.
        waitFor(() -> RealTouch.shown(list, "已安装") != null);
    }

    /** On 我的表情 with no package, 去下载 opens the sticker list. */
    @Test
    public void goToDownloadOpensTheStickerList() throws Exception {
        // Nothing taps 下载 here, so this zip URL is never fetched; only the catalog entry matters.
        answerCatalog("http://127.0.0.1/p7.zip", "");
        ExpressionListActivity mine = open(new Intent().putExtra("FUNCTION_KEY", 1));

        RealTouch.tap(RealTouch.shown(mine.findViewById(R.id.error_layout), "去下载"));

        // The tap starts the list activity through an intent; building that intent as a new
        // activity shows the store list, which lists p7 from the catalog answer.
        ExpressionListActivity list = open(shadowOf(mine).getNextStartedActivity());
        assertNotNull(RealTouch.shown(list.findViewById(R.id.exp_list), "猫咪"));
    }

    /** The list's error page: 刷新 asks the gateway for the list again. */
    @Test
    public void refreshOnTheErrorPageAsksForTheListAgain() throws Exception {
        // Opened before any answer exists, so the first catalog request fails and the error page
        // with 刷新 shows.
        ExpressionListActivity activity = open(new Intent());
        // The answer is written and the record cleared only now, so the single request counted
        // below is the one sent by the refresh tap.
        answerCatalog("http://127.0.0.1/p7.zip", "");
        Mtop.clearSent();

        RealTouch.tap(RealTouch.shown(activity.findViewById(R.id.error_layout), "刷新"));

        assertEquals(1, Mtop.sent().size());
        assertEquals("mtop.amp.message.getEmoticonList", Mtop.sent().get(0).apiName);
        assertNotNull(RealTouch.shown(activity.findViewById(R.id.exp_list), "猫咪"));
    }

    /** 下载 fetches the zip from the server: the row says 下载中 until it is installed, then 已安装. */
    @Test
    public void downloadShowsDownloadingThenInstalled() throws Exception {
        byte[] zip = Files.readAllBytes(packageZip().toPath());
        CountDownLatch seen = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back below to build the zip URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p7.zip", exchange -> {
            try {
                // Holds the response until the test has seen 下载中, for at most 10 seconds, so the
                // row cannot reach 已安装 before that check.
                seen.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still answers, so the download can finish.
                Thread.currentThread().interrupt();
            }
            // Giving the known length sends the body with a fixed Content-Length instead of
            // chunked.
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(zip);
            }
        });
        server.start();
        answerCatalog("http://127.0.0.1:" + server.getAddress().getPort() + "/p7.zip", "");
        View list = open(new Intent()).findViewById(R.id.exp_list);

        RealTouch.tap(RealTouch.shown(list, "下载"));
        assertNotNull(RealTouch.shown(list, "下载中"));
        // Releases the handler only after the downloading state has been asserted.
        seen.countDown();

        waitFor(() -> RealTouch.shown(list, "已安装") != null);
        assertNotNull(RealTouch.shown(list, "已安装"));
    }

    /** A download that fails is reported and the row offers 下载 again. */
    @Test
    public void aFailedDownloadIsReported() throws Exception {
        // A file URI to a name that is never created in the folder, so the download fails without
        // any server.
        answerCatalog(new File(answers.getRoot(), "missing.zip").toURI().toString(), "");
        View list = open(new Intent()).findViewById(R.id.exp_list);

        RealTouch.tap(RealTouch.shown(list, "下载"));
        // The toast marks that the failure has been handled; waitFor stops as soon as any toast
        // exists.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("=____=下载错误,请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNotNull(RealTouch.shown(list, "下载"));
    }

    /** 我的表情 shows an installed package's name, description and icon, from its zip. */
    @Test
    public void myPackagesShowTheNameDescriptionAndIconOfTheZip() throws Exception {
        // A file URI to the built zip lets install succeed without a server.
        install(packageZip().toURI().toString());

        View list = open(new Intent().putExtra("FUNCTION_KEY", 1)).findViewById(R.id.exp_list);

        assertNotNull(RealTouch.shown(list, "猫咪"));
        assertNotNull(RealTouch.shown(list, "一套猫"));
        ImageView icon = list.findViewById(R.id.exp_list_icon);
        // The icon may arrive after the texts, so the test waits for a drawable before asserting.
        waitFor(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());
    }

    /** 移除 of the last package takes its row away at once: the empty page shows. */
    @Test
    public void removingTheLastPackageShowsTheEmptyPage() throws Exception {
        install(packageZip().toURI().toString());
        ExpressionListActivity mine = open(new Intent().putExtra("FUNCTION_KEY", 1));

        // The empty-page text is checked right after the tap, with no waitFor, because removal
        // must update the list at once.
        RealTouch.tap(RealTouch.shown(mine.findViewById(R.id.exp_list), "移除"));

        assertNotNull(RealTouch.shown(mine.findViewById(R.id.error_layout), "竟然没有下载过表情包"));
    }

    /** A package tagged new shows its mark beside the name. */
    @Test
    public void aNewPackageShowsItsMark() throws Exception {
        answerCatalog("http://127.0.0.1/p7.zip", "new");
        // findViewById on the list returns the label of its first row, which is the only row here.
        ImageView label = open(new Intent()).findViewById(R.id.exp_list).findViewById(R.id.exp_label);

        // isShown together with a positive height requires the label to be visible and laid out,
        // not just present.
        assertTrue(label.isShown() && label.getHeight() > 0);
        assertNotNull(label.getDrawable());
    }

    /** A tap on the package's row opens its detail page. */
    @Test
    public void theRowOpensThePackageDetail() throws Exception {
        answerCatalog("http://127.0.0.1/p7.zip", "");
        ExpressionListActivity activity = open(new Intent());

        RealTouch.tap(RealTouch.shown(activity.findViewById(R.id.exp_list), "猫咪"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The detail page is opened by URI data whose cid parameter carries the catalog id p7.
        assertEquals("http://h5.m.taobao.com/alone/emotionDetail.html?cid=p7", started.getDataString());
    }
}
