package com.taobao.shoppingstreets.ui.view.pulltorefreshview.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.sun.net.httpserver.HttpServer;
import com.taobao.quatavio.shoppingguide.home.GuiderLiveListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The guide list's pull-down header plays the animation that remote config names at an http
 * address, fetched through the app's Weex HTTP adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class LottieLoadingLayoutTest {

    private static final String KEY = "orange.PullToRefreshLottieHeaderUrls";

    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty(KEY);
        if (server != null) {
            server.stop(0);
        }
    }

    private static LottieLoadingLayout headerOf(View view) {
        if (view instanceof LottieLoadingLayout) {
            return (LottieLoadingLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LottieLoadingLayout found = headerOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theHeaderPlaysTheAnimationAtTheConfiguredAddress() throws Exception {
        final byte[] festival = "{\"v\":\"5.5.2\",\"fr\":24,\"ip\":0,\"op\":48,\"w\":120,\"h\":80,\"layers\":[]}"
                .getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/festival.json", exchange -> {
            exchange.sendResponseHeaders(200, festival.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(festival);
            }
        });
        server.start();
        System.setProperty(KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/festival.json");

        GuiderLiveListActivity page = Robolectric.buildActivity(GuiderLiveListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LottieLoadingLayout header = headerOf(page.getWindow().getDecorView());
        assertNotNull(header);
        LottieAnimationView animation = null;
        for (int i = 0; i < header.getChildCount(); i++) {
            if (header.getChildAt(i) instanceof LottieAnimationView) {
                animation = (LottieAnimationView) header.getChildAt(i);
            }
        }
        assertNotNull(animation);
        for (int i = 0; i < 400 && animation.getComposition() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        assertNotNull(animation.getComposition());
        Rect bounds = animation.getComposition().getBounds();
        assertEquals(120, bounds.width());
        assertEquals(80, bounds.height());
    }
}
