/*
 * Drives GuiderLiveListActivity, which hosts ShoppingGuideHomeFragment, through three checks: the
 * top bar's back button, what a pull-down draws, and which animation the pull-to-refresh header
 * loads. Network answers come from two fakes that the tests set up. One is a set of Mtop answer
 * files in a temporary folder, named by api and version. The other is a loopback HttpServer whose
 * address goes into the header URL system property. lottieIn finds the header's animation view in
 * the window so the tests can wait for its composition.
 */
package com.taobao.shoppingstreets.shoppingguide.home.fragment;

// Needs the manifest entry of GuiderLiveListActivity.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.sun.net.httpserver.HttpServer;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.shoppingguide.home.GuiderLiveListActivity;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.internal.LottieLoadingLayout;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The guide home list, opened as its own screen, shows a back button, and the back button closes
 * the screen. A pull-down on its list shows the header's red shape; the header plays the animation
 * that remote config names at an http address, fetched through the app's Weex HTTP adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingGuideHomeFragmentTest {

    /**
     * Each test gets an empty folder for Mtop answer files, and the folder is deleted afterwards.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    /**
     * System property through which a test sets the header's animation addresses for the length of
     * that test.
     */
    private static final String HEADER_URLS = "orange.PullToRefreshLottieHeaderUrls";

    /**
     * Only the address test starts a server, and the other tests leave this null.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        System.clearProperty(HEADER_URLS);
        // Null-checked because two of the three tests never create the server.
        if (server != null) {
            // A zero delay stops the server at once, closing any exchange that is still open.
            server.stop(0);
        }
    }

    @Test
    public void itsBackButtonClosesTheScreen() throws Exception {
        GuiderLiveListActivity activity = Robolectric.buildActivity(GuiderLiveListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // If several fragments matched, the last one would be kept; null means none was attached.
        ShoppingGuideHomeFragment home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingGuideHomeFragment) {
                home = (ShoppingGuideHomeFragment) f;
            }
        }
        assertNotNull(home);
        // tBarBusiness is private, so it is read by reflection.
        Field bar = ShoppingGuideHomeFragment.class.getDeclaredField("tBarBusiness");
        bar.setAccessible(true);
        BaseTopBarBusiness topBar = (BaseTopBarBusiness) bar.get(home);
        // A visible left area means the screen shows a back button when it is opened on its own.
        assertEquals(View.VISIBLE, topBar.rView.getLeftParent().getVisibility());

        // A click on the left button must finish the activity.
        topBar.rView.getLeftBtn().performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * NATIVE graphics mode makes drawing into a Bitmap produce real pixels, and the colour check
     * at the end reads those pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPullDownShowsTheHeadersShape() throws Exception {
        // the guide page answers, so its list shows
        Files.write(answers.newFile("mtop.mos.guider.dx.PatternHSFProvider_1.0.json").toPath(), ("{\"api\":\"mtop.mos.guider.dx.PatternHSFProvider\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"global\":{\"result_verify\":{\"success\":true}}}}").getBytes(StandardCharsets.UTF_8));
        // The property is set before the activity is built, so that its first page request finds
        // the answer file.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        GuiderLiveListActivity activity = Robolectric.buildActivity(GuiderLiveListActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        // The header's animation view, found through its LottieLoadingLayout parent.
        LottieAnimationView shape = lottieIn(window);
        // Waits up to 100 rounds for the composition. Each round moves the main looper's clock on
        // by 50 ms and sleeps 10 ms of real time so loader threads can finish. If the composition
        // never arrives, the test goes on and the pixel check decides.
        for (int i = 0; i < 100 && shape.getComposition() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        RealTouch.pullDown(activity.findViewById(com.taobao.shoppingstreets.R.id.recycler_view), 300, false);

        Rect seen = new Rect();
        // After the pull, the header must be on screen with a non-zero height.
        assertTrue(shape.getGlobalVisibleRect(seen) && seen.height() > 0);
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole decor view, so the sampled pixel is what the window shows rather than
        // the animation view drawn alone.
        window.draw(new Canvas(picture));
        // The visible rect is relative to the root view, the decor view drawn into this bitmap, so
        // its centre indexes the same pixel.
        int centre = picture.getPixel(seen.centerX(), seen.centerY());
        // A red channel over 200 with green under 80 counts as red, and the pixel in hex becomes
        // the failure message.
        assertTrue(Integer.toHexString(centre), Color.red(centre) > 200 && Color.green(centre) < 80);
    }

    @Test
    public void theHeaderPlaysTheAnimationAtTheConfiguredAddress() throws Exception {
        // The header's cache key does not name the address, and the reset after each test clears
        // only the finished compositions: a load that an earlier test started can still be running
        // under that key, or fill the cache after the reset, and stand in for this one.
        LottieCompositionFactory.clearCache(RuntimeEnvironment.getApplication());
        // A minimal composition 120 wide and 80 high with no layers; that size is what the asserts
        // below look for.
        final byte[] festival = "{\"v\":\"5.5.2\",\"fr\":24,\"ip\":0,\"op\":48,\"w\":120,\"h\":80,\"layers\":[]}"
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back when the address is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/festival.json", exchange -> {
            // The length is sent first, and closing the body stream ends the exchange.
            exchange.sendResponseHeaders(200, festival.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(festival);
            }
        });
        server.start();
        // Set before the page is built, so the header reads this address.
        System.setProperty(HEADER_URLS, "http://127.0.0.1:" + server.getAddress().getPort() + "/festival.json");

        GuiderLiveListActivity page = Robolectric.buildActivity(GuiderLiveListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LottieAnimationView animation = lottieIn(page.getWindow().getDecorView());
        assertNotNull(animation);
        // Up to 400 rounds, with the same step as the pull test, because this load goes over a
        // real socket.
        for (int i = 0; i < 400 && animation.getComposition() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        assertNotNull(animation.getComposition());
        Rect bounds = animation.getComposition().getBounds();
        // 120 by 80 matches only the served file, so another animation cannot pass.
        assertEquals(120, bounds.width());
        assertEquals(80, bounds.height());
    }

    /**
     * Depth-first search that returns the first LottieAnimationView whose parent is a
     * LottieLoadingLayout. Other Lottie views on the page are skipped, and the result is null if
     * there is none.
     */
    private static LottieAnimationView lottieIn(View view) {
        if (view instanceof LottieAnimationView && view.getParent() instanceof LottieLoadingLayout) {
            return (LottieAnimationView) view;
        }
        // The instanceof check in the loop condition stops the walk at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LottieAnimationView found = lottieIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
