package com.quanoto.android.miaojie_compat.h5common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.webview.WVWebView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.miaojie_compat.CompatInit;
import com.sun.net.httpserver.HttpServer;
import com.taobao.downloader.api.DLFactory;
import com.taobao.quatavio.ContentCreationMainActivity;
import com.taobao.quatavio.activity.H5CommonActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * After the main frame's start, a web page's call to the publisher bridge opens the publisher; a
 * published video to edit again is downloaded first, the publisher opens on the downloaded file, and
 * the page in the web container gets it back uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJsPluginTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The main frame's start. */
    private static void start() {
        // the older main frame, which an earlier test may have opened, adds the page check that trusts
        // only the container's remote trust list, and there is none here
        ((java.util.List<?>) ReflectionHelpers.getStaticField(WVJsbridgeService.class, "CHECKS")).clear();
        CompatInit.init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The publisher bridge of a page in the web container, after the main frame's start. */
    private static WVJsBridge bridge(Activity page) {
        start();
        WVWebView webView = new WVWebView(page);
        webView.loadUrl("https://o2o.m.mall.example/clmj/publish.html");
        return (WVJsBridge) shadowOf(webView).getJavascriptInterface(WVJsBridge.NAME);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPagesPublisherCallOpensThePublisher() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WVJsBridge bridge = bridge(page);

        bridge.call("MJPublisher", "showPublisher",
                "{\"type\":\"photo\",\"imageItemsConfig\":{\"uploadBizType\":\"feed\"}}", "1");
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ContentCreationMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("photo", next.getData().getQueryParameter("media_type"));
    }

    /**
     * A published video to edit again is downloaded from its address, the publisher opens on the
     * downloaded file and hands it back, and the page gets the video uploaded.
     */
    @Test
    public void aPublishedVideoIsDownloadedAndThePublisherOpensOnIt() throws Exception {
        byte[] clip = "a published clip".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, clip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(clip);
            }
        });
        server.start();
        try {
            // a fresh download queue: one that an earlier test filled may still be busy with its downloads
            ReflectionHelpers.setField(DLFactory.getInstance(), "requestQueue", null);
            start();
            H5CommonActivity page = Robolectric.buildActivity(H5CommonActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    H5CommonActivity.class).putExtra("load_url_key", "https://o2o.m.mall.example/clmj/publish.html")).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            WebView webView = webView(page.getWindow().getDecorView());
            WVJsBridge bridge = (WVJsBridge) shadowOf(webView).getJavascriptInterface(WVJsBridge.NAME);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/video/clip.mp4";

            bridge.call("MJPublisher", "showPublisher", "{\"type\":\"video\",\"videoItemsConfig\":{\"uploadBizType\":\"v\","
                    + "\"originFileUrls\":[\"" + url + "\"]},\"imageItemsConfig\":{\"uploadBizType\":\"i\"}}", "1");
            // the download's thread starts the publisher; its request is the last thing recorded of that start
            for (long end = System.currentTimeMillis() + 20000;
                    shadowOf(page).peekNextStartedActivityForResult() == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            assertNotNull(started);
            Intent next = started.intent;
            assertEquals(ContentCreationMainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("video", next.getData().getQueryParameter("media_type"));
            File downloaded = new File(next.getData().getQueryParameter("param_edit_video_path"));
            assertEquals("clip.mp4", downloaded.getName());
            assertArrayEquals(clip, Files.readAllBytes(downloaded.toPath()));

            // the publisher opens on that file and hands it back (as its own copy) as the video chosen, 8 s long
            String edited = new File(RuntimeEnvironment.getApplication().getCacheDir(), "publisher_edit_clip.mp4").getPath();
            ShadowMediaMetadataRetriever.addMetadata(edited, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
            ShadowMediaMetadataRetriever.addFrame(edited, 0, Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
            ShadowMediaMetadataRetriever.addFrame(edited, 1, Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
            ContentCreationMainActivity publisher = Robolectric.buildActivity(ContentCreationMainActivity.class, next).setup().get();
            assertTrue(publisher.isFinishing());
            Intent chosen = shadowOf(publisher).getResultIntent();
            assertNotNull(chosen);
            assertArrayEquals(clip, Files.readAllBytes(new File(chosen.getStringExtra("videoPath")).toPath()));

            // the page's container hands the result on to the bridge, which uploads the video and its
            // cover and answers the page with the video's address, length and size
            System.setProperty("upload.folder", folder.newFolder("uploads").getPath());
            shadowOf(page).receiveResult(next, shadowOf(publisher).getResultCode(), chosen);
            for (int i = 0; i < 100 && shadowOf(webView).getLastEvaluatedJavascript() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            String answer = shadowOf(webView).getLastEvaluatedJavascript();
            assertNotNull(answer);
            assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onSuccess(\"1\","));
            JSONObject got = JSON.parseObject(answer.substring(answer.indexOf(',') + 1, answer.lastIndexOf(')')));
            assertEquals(1, got.getIntValue("result"));
            assertEquals(8, got.getIntValue("duration"));
            assertEquals(clip.length, got.getIntValue("fileSize"));
            assertArrayEquals(clip, Files.readAllBytes(new File(Uri.parse(got.getString("videoUrl")).getPath()).toPath()));
            assertTrue(new File(Uri.parse(got.getString("imageUrl")).getPath()).length() > 0);
        } finally {
            System.clearProperty("upload.folder");
            server.stop(0);
        }
    }
}
