/*
 * Tests DWGifVideoViewController's state changes through a lifecycle listener built with Proxy
 * that records callback names in order. controller() constructs the controller on the shared
 * context and registers the recorder. The tests observe state 1 after a start with a URL, 2 after
 * a pause, and 3 after a start with no URL.
 */
package com.taobao.avplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The muted gif-style video: it plays through its texture view and answers the DWContext as its video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DWGifVideoViewControllerTest {

    private final DWContext context = new DWContext(Robolectric.buildActivity(Activity.class).setup().get());
    private final List<String> heard = new ArrayList<>();

    private DWGifVideoViewController controller() {
        DWGifVideoViewController c = new DWGifVideoViewController(context, true);
        // The handler returns null for every method, which works only because the methods invoked
        // here return nothing; a primitive return type would make the proxy throw.
        c.registerIVideoLifecycleListener((IDWVideoLifecycleListener2) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IDWVideoLifecycleListener2.class},
                (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                }));
        return c;
    }

    @Test
    public void playsAndPausesThroughItsView() {
        context.mPlayContext.setVideoUrl("https://cdn.example/v.mp4");
        DWGifVideoViewController c = controller();
        // Constructing the controller makes it the context's video.
        assertSame(c, context.getVideo());
        assertTrue(c.canVideoStart());

        c.startVideo();
        assertEquals(1, c.getVideoState());
        assertFalse(c.canVideoStart());
        c.pauseVideo();
        assertEquals(2, c.getVideoState());
        // a paused video is not restarted by a retry
        c.retryVideo();
        assertEquals(2, c.getVideoState());
        // Prepared comes before start, and the retry of the paused video adds no callback.
        assertEquals(List.of("onVideoPrepared", "onVideoStart", "onVideoPause"), heard);
    }

    @Test
    public void aFailedStartIsRetriedOnceAUrlIsGiven() {
        DWGifVideoViewController c = controller();
        // No URL was set on this context, so the start ends in state 3.
        c.startVideo();
        assertEquals(3, c.getVideoState());

        // the failed video is the one retried: a URL given now is prepared and played
        c.setVideoUrl("//cdn.example/v.mp4");
        c.retryVideo();
        assertEquals(1, c.getVideoState());
    }
}
