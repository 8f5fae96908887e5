package com.quanoto.android.feeds_video_bundle.homerefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieComposition;
import com.sun.net.httpserver.HttpServer;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The feed's pull-down header: it hides when the refresh finishes (asking the layout to wait its
 * finish duration), shows again on the next pull, and hides when the layout goes back to rest.
 * A festival animation at an http address is downloaded and played in place of the default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UgcRefreshHeaderTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static LottieAnimationView animationOf(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof LottieAnimationView) {
                return (LottieAnimationView) child;
            }
            if (child instanceof ViewGroup && animationOf((ViewGroup) child) != null) {
                return animationOf((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void festivalAnimationComesFromItsAddress() throws Exception {
        // The header's cache key does not name the address, and the reset after each test clears
        // only the finished compositions: a load that an earlier test started can still be running
        // under that key, or fill the cache after the reset, and stand in for this one.
        LottieCompositionFactory.clearCache(RuntimeEnvironment.getApplication());
        final byte[] festival = "{\"v\":\"5.5.2\",\"fr\":24,\"ip\":0,\"op\":48,\"w\":100,\"h\":100,\"layers\":[]}"
                .getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/festival.json", exchange -> {
            exchange.sendResponseHeaders(200, festival.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(festival);
            }
        });
        server.start();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UgcRefreshHeader header = new UgcRefreshHeader(page);
        page.setContentView(header);
        LottieAnimationView animation = animationOf(header);
        // the default animation shows first; the festival one then takes its place
        for (int i = 0; i < 400 && animation.getComposition() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        header.setSourceURI("http://127.0.0.1:" + server.getAddress().getPort() + "/festival.json", true);
        for (int i = 0; i < 400 && (animation.getComposition() == null || animation.getComposition().getFrameRate() != 24f); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        LottieComposition composition = animation.getComposition();
        assertNotNull(composition);
        assertEquals(24f, composition.getFrameRate(), 0f);
        assertEquals(48f, composition.getEndFrame(), 0.05f);
    }

    @Test
    public void hidesWhenFinishedAndFollowsTheNextPull() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UgcRefreshHeader header = new UgcRefreshHeader(page);
        page.setContentView(header);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, header.onFinish(null, true));
        assertEquals(View.GONE, header.getVisibility());

        header.onPullingDown(0.8f, 80, 100, 200);
        assertEquals(View.VISIBLE, header.getVisibility());

        header.onStateChanged(null, RefreshState.Refreshing, RefreshState.None);
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(UgcRefreshHeader.REFRESH_HEADER_PULLDOWN, header.getTitleText().getText().toString());
    }
}
