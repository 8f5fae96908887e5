/*
 * Drives ImageEditHelper under Robolectric with a real activity and a session bootstrap, then
 * calls capture and checks three outputs. The outputs are the latest toast text, the bitmaps
 * handed to the capture callback, and the requests recorded by Mtop.sent(). Capture reports back
 * asynchronously, so each test pumps the main looper until a toast appears before it asserts. The
 * Mtop record is cleared around every test, so request counts start from zero.
 */
package com.taobao.taopai.business.image.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.Sessions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ErrorConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * The image edit SDK's capture: without a filter it captures nothing and says so; with a filter
 * the filter's material is asked of the material server (for the business line given at init)
 * and, when the server cannot give it, its message is shown and nothing is captured.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageEditHelperTest {

    /**
     * Collects every bitmap the capture callback delivers; both tests expect it to stay empty.
     */
    private final List<Bitmap> captured = new ArrayList<>();
    private ImageEditHelper helper;

    @Before
    public void setUp() {
        // Clears requests recorded by earlier tests so the size checks below count only this
        // test's calls.
        Mtop.clearSent();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The bootstrap is passed to init and also creates the session client passed beside it.
        SessionBootstrap bootstrap = Sessions.bootstrap(page, null);
        helper = new ImageEditHelper();
        // "imagebiz" is the business line that must reappear as the bizLine parameter of the
        // material request.
        helper.init(page, "imagebiz", bootstrap, bootstrap.createSessionClient());
    }

    @After
    public void tearDown() {
        Mtop.clearSent();
    }

    /**
     * Alternates running queued main-looper work with 10 ms sleeps until a toast exists. The 300
     * rounds cap the wait at about three seconds plus idle time, after which the assertions run
     * anyway and fail on the missing toast.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void captureWithoutAFilterSaysSo() throws Exception {
        helper.capture(captured::add);
        await();
        assertEquals("filter empty", ShadowToast.getTextOfLatestToast());
        assertTrue(captured.isEmpty());
        assertTrue(Mtop.sent().isEmpty());
    }

    @Test
    public void filterTheServerCannotGiveShowsItsMessage() throws Exception {
        // setFilter returns the helper, so capture chains on it; filter id 5 must be sent as the
        // string tid "5".
        helper.setFilter(5).capture(captured::add);
        await();
        // The network-error message is what the page shows when the material request gets no
        // usable answer.
        assertEquals(ErrorConstant.ERRMSG_NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
        assertTrue(captured.isEmpty());
        assertEquals(1, Mtop.sent().size());
        assertEquals("5", Mtop.sent().get(0).params.get("tid"));
        assertEquals("imagebiz", Mtop.sent().get(0).params.get("bizLine"));
    }
}
