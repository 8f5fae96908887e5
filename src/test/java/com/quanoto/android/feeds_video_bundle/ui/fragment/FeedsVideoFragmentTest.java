/*
 * Hosts the fragment in a plain FragmentActivity and counts the page requests it sends through the
 * Mtop client. That client takes its answers from files in a temporary folder named by
 * Mtop.ANSWERS_PROPERTY, and deleting a file before a request makes that request fail. Most tests
 * wait with awaitPageRequests, then read the pageNum of the last request to trace how the
 * fragment's page counter moves on success, failure, refresh and a linked insert. tearDown
 * destroys the activity, clears the recorded requests and the property, and stops the local HTTP
 * server that serves pictures.
 */
package com.quanoto.android.feeds_video_bundle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.feeds_video_bundle.R;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.taobao.quatavio.RealTouch;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import mtopsdk.mtop.intf.Mtop;

/**
 * The video feed asks for its first page when first shown, and not again when shown again; it shows
 * the posts of the answer, and a pull-down asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsVideoFragmentTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    /**
     * Kept in a field so tearDown can pause, stop and destroy the activity even when a test fails
     * partway.
     */
    private ActivityController<FragmentActivity> controller;
    private HttpServer server;

    @Before
    public void setUp() {
        // The recorded requests outlive each test, so they are cleared to make every count start
        // at zero.
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Mtop.clearSent();
        // Cleared so a later test that sets no folder does not read this one.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Counts only page requests; the detail request sent by insertResource is left out.
     */
    private static int pageRequests() {
        int n = 0;
        for (Mtop.SentRequest sent : Mtop.sent()) {
            if ("mtop.mos.venus.resource.page".equals(sent.apiName)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void asksForTheFirstPageOnceWhenFirstShown() throws Exception {
        // No answer folder is set here, so this test checks only the request that goes out, not
        // what comes back.
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FeedsVideoFragment feed = FeedsVideoFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists by the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // Polls up to 100 times, running the main looper each pass, until the first page request
        // is recorded.
        for (int i = 0; i < 100 && pageRequests() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, pageRequests());
        // The first recorded request is expected to be that page request: page 1 at offset 0.
        Mtop.SentRequest first = Mtop.sent().get(0);
        assertEquals("1", first.params.get("pageNum"));
        assertEquals("0", first.params.get("offset"));
        // The feed is the content of its pull-to-refresh layout.
        View list = feed.getView().findViewById(R.id.rv_feeds_video);
        assertSame(feed.getView().findViewById(R.id.srl_refresh_layout), list.getParent());

        // Pause then resume shows the fragment again; the idle, sleep and second idle give any
        // repeat request time to go out, and the count must still be 1.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pageRequests());
    }

    /** Two picture posts each show their picture, and a pull-down asks for the feed again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTwoPicturePostsAndAPullDownAsksAgain() throws Exception {
        // Builds an 8x8 red PNG in memory; the test runs in native graphics mode so the image is
        // encoded and later decoded by the real graphics code.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back when the picture address is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path returns the same PNG, so a.png, b.png and c.png all show the same red
        // picture.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png.toByteArray());
            }
        });
        server.start();
        String pic = "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/%s.png\"}";
        // Two posts: the first with pictures a and c, the second with picture b alone, which is
        // what gives the first post its "1/2" label.
        Files.write(new File(answers.getRoot(), "mtop.mos.venus.resource.page_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[{\"pics\":[" + String.format(pic, "a") + ","
                        + String.format(pic, "c") + "]},{\"pics\":[" + String.format(pic, "b") + "]}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        // Set before MegaInitTask and the fragment start, so the first page request already reads
        // this folder.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FeedsVideoFragment feed = FeedsVideoFragment.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        RecyclerView list = feed.getView().findViewById(R.id.recycler_view);
        // Polls up to 1000 times until both posts show a laid-out picture, since images load over
        // HTTP in the background.
        for (int i = 0; i < 1000 && !(picture(list, 0) && picture(list, 1)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(picture(list, 0) && picture(list, 1));
        // The first post's two pictures are counted in a label inside its picture.
        TextView label = RealTouch.shown(list.findViewHolderForAdapterPosition(0).itemView, "1/2");
        // The label counts as wholly in sight only when its visible height equals its full height.
        assertTrue("1/2 wholly in sight", label != null && RealTouch.heightInSight(label) == label.getHeight());

        // A simulated pull-down on the list starts a refresh.
        RealTouch.pullDown(list, 400, true);
        SmartRefreshLayout refresh = feed.getView().findViewById(R.id.srl_refresh_layout);
        // Waits for the second page request and for the layout to return to rest, advancing the
        // main looper clock 100 ms per pass so delayed work runs.
        for (int i = 0; i < 500 && (pageRequests() < 2 || refresh.getState() != RefreshState.None); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        assertEquals(2, pageRequests());
        // A refresh asks for the first page again, so pageNum is back to 1.
        assertEquals("1", Mtop.sent().get(Mtop.sent().size() - 1).params.get("pageNum"));
        assertEquals(RefreshState.None, refresh.getState());
        assertTrue(picture(list, 0) && picture(list, 1));
    }

    /** A load-more that fails (no network) is asked again for the same page, not the one after. */
    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // Trace: request 1 asks for page 1 and succeeds; with the file deleted, request 2 asks for
        // page 2 and fails; with the file restored, request 3 asks for page 2 again because the
        // failure did not move the counter.
        File page = new File(answers.getRoot(), "mtop.mos.venus.resource.page_1.0.json");
        byte[] answer = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[{\"pics\":[]}]}}".getBytes(StandardCharsets.UTF_8);
        Files.write(page.toPath(), answer);
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FeedsVideoFragment feed = FeedsVideoFragment.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        SmartRefreshLayout refresh = feed.getView().findViewById(R.id.srl_refresh_layout);
        awaitPageRequests(refresh, 1);

        Files.delete(page.toPath());
        refresh.autoLoadMore();
        awaitPageRequests(refresh, 2);
        assertEquals("2", Mtop.sent().get(Mtop.sent().size() - 1).params.get("pageNum"));

        Files.write(page.toPath(), answer);
        refresh.autoLoadMore();
        awaitPageRequests(refresh, 3);
        assertEquals("2", Mtop.sent().get(Mtop.sent().size() - 1).params.get("pageNum"));
    }

    /** After a pull-down that fails (no network), load-more asks for the page after those shown. */
    @Test
    public void aFailedPullDownKeepsThePageNumber() throws Exception {
        // Trace: pages 1 and 2 load; the refresh (request 3) fails and leaves the counter at page
        // 2; the next load-more (request 4) therefore asks for page 3.
        File page = new File(answers.getRoot(), "mtop.mos.venus.resource.page_1.0.json");
        byte[] answer = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[{\"pics\":[]}]}}".getBytes(StandardCharsets.UTF_8);
        Files.write(page.toPath(), answer);
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FeedsVideoFragment feed = FeedsVideoFragment.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        SmartRefreshLayout refresh = feed.getView().findViewById(R.id.srl_refresh_layout);
        awaitPageRequests(refresh, 1);
        refresh.autoLoadMore();
        awaitPageRequests(refresh, 2);

        Files.delete(page.toPath());
        refresh.autoRefresh();
        awaitPageRequests(refresh, 3);
        Files.write(page.toPath(), answer);
        refresh.autoLoadMore();
        awaitPageRequests(refresh, 4);
        assertEquals("3", Mtop.sent().get(Mtop.sent().size() - 1).params.get("pageNum"));
    }

    /** A linked post opened after more pages were loaded is followed by the feed from its first page. */
    @Test
    public void aLinkedPostIsFollowedByTheFeedFromItsFirstPage() throws Exception {
        Files.write(new File(answers.getRoot(), "mtop.mos.venus.resource.page_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[{\"pics\":[]}]}}".getBytes(StandardCharsets.UTF_8));
        // A detail answer is written as well, so the request insertResource sends for the linked
        // post gets a reply.
        Files.write(new File(answers.getRoot(), "mtop.mos.venus.resource.detail_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"pics\":[]}}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FeedsVideoFragment feed = FeedsVideoFragment.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        SmartRefreshLayout refresh = feed.getView().findViewById(R.id.srl_refresh_layout);
        awaitPageRequests(refresh, 1);
        refresh.autoLoadMore();
        awaitPageRequests(refresh, 2);

        // After pages 1 and 2 have loaded, inserting a linked post makes the feed send a third
        // page request.
        feed.insertResource(Uri.parse("miaojie://feeds?resourceId=R42"));
        awaitPageRequests(refresh, 3);

        String pageNum = null;
        // Keeps the pageNum of the last page request, skipping detail requests, and expects it to
        // be 1.
        for (Mtop.SentRequest sent : Mtop.sent()) {
            if ("mtop.mos.venus.resource.page".equals(sent.apiName)) {
                pageNum = sent.params.get("pageNum");
            }
        }
        assertEquals("1", pageNum);
    }

    /** A page that fails after the user left the feed is told in a toast, without a crash. */
    @Test
    public void aPageFailingAfterTheUserLeftIsToldInAToast() throws Exception {
        Files.write(new File(answers.getRoot(), "mtop.mos.venus.resource.page_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[{\"pics\":[]}]}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FeedsVideoFragment feed = FeedsVideoFragment.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        awaitPageRequests(feed.getView().findViewById(R.id.srl_refresh_layout), 1);
        // The fragment is removed before the failure arrives, so the callback runs on a detached
        // fragment.
        controller.get().getSupportFragmentManager().beginTransaction().remove(feed).commitNow();

        // Calls the failure callback directly with the message the toast should show.
        feed.getFeedsVideoFailure("no network");

        assertEquals("no network", ShadowToast.getTextOfLatestToast());
    }

    /** Waits until this many page requests went out and the feed shows again, at rest. */
    private static void awaitPageRequests(SmartRefreshLayout refresh, int count) throws Exception {
        // Up to 500 passes, each moving the main looper clock 100 ms and sleeping 10 ms. The wait
        // ends only when enough requests went out and the layout is both shown and at rest, so a
        // request still settling cannot leak into the next step.
        for (int i = 0; i < 500 && (pageRequests() < count || !refresh.isShown() || refresh.getState() != RefreshState.None); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checks the exact count, so an extra request fails the test as surely as a missing one.
        assertEquals(count, pageRequests());
    }

    /** Whether the post at this position shows a picture in sight with a height. */
    private static boolean picture(RecyclerView list, int position) {
        RecyclerView.ViewHolder post = list.findViewHolderForAdapterPosition(position);
        // Looks only inside the post's fv_image_root_view; a post that is not bound yet gives
        // false.
        return post != null && picture(post.itemView.findViewById(R.id.fv_image_root_view));
    }

    private static boolean picture(View view) {
        // An image counts only if it is shown, laid out with a height and holds a drawable.
        if (view instanceof ImageView) {
            return view.isShown() && view.getHeight() > 0 && ((ImageView) view).getDrawable() != null;
        }
        // Searches the tree depth-first, and one matching image anywhere below is enough. A view
        // that is neither an image nor a group, or a null view, gives false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (picture(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
