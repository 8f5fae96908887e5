/*
 * Builds a DWLiveInstance on a Robolectric activity, attaches a recording lifecycle listener, and
 * checks the order of the callbacks it receives. The helper sets the listener before setup(). Each
 * test runs the main looper once after start(), so posted callbacks arrive before the asserts.
 * Both cases share one helper and differ only in whether a video path is given.
 */
package com.taobao.avplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;


/** A live instance built with a stream plays and pauses, telling its lifecycle listener; without a stream it reports an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DWLiveInstanceTest {

    /**
     * Keeps a name for each lifecycle callback in arrival order, so a whole sequence is compared
     * as one string; progress and info callbacks are left out, which keeps that string to the
     * lifecycle steps.
     */
    static class Recorder implements IDWVideoLifecycleListener2 {
        final List<String> events = new ArrayList<>();

        @Override public void onVideoStart() { events.add("start"); }
        @Override public void onVideoPlay() { events.add("play"); }
        @Override public void onVideoPause(boolean byUser) { events.add("pause"); }
        @Override public void onVideoSeekTo(int position) { events.add("seek"); }
        @Override public void onVideoPrepared(Object mp) { events.add("prepared"); }
        @Override public void onVideoProgressChanged(int c, int b, int d) { }
        @Override public void onVideoScreenChanged(DWVideoScreenType screenType) { events.add("screen"); }
        @Override public void onVideoInfo(Object mp, long what, long extra, long msgId, Object obj) { }
        @Override public void onVideoError(Object mp, int what, int extra) { events.add("error"); }
        @Override public void onVideoClose() { events.add("close"); }
        @Override public void onVideoComplete() { events.add("complete"); }
    }

    /**
     * A null url means setVideoPath is never called, so the builder has no stream.
     */
    private DWLiveInstance live(String url, Recorder recorder) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DWLiveInstance.Builder builder = new DWLiveInstance.Builder(activity)
                .setVideoAspectRatio(DWAspectRatio.DW_CENTER_CROP).setBusinessId("mall-live");
        if (url != null) {
            builder.setVideoPath(url);
        }
        DWLiveInstance instance = builder.create();
        // Attached before setup() so no callback from setup onward is missed.
        instance.setVideoLifecycleListener2(recorder);
        instance.setup();
        return instance;
    }

    @Test
    public void streamPlaysAndPauses() {
        Recorder recorder = new Recorder();
        DWLiveInstance instance = live("https://live.example.com/room/1.flv", recorder);
        assertNotNull(instance.getView());

        instance.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(instance.isPlaying());
        assertEquals(1, instance.getVideoState());
        // No looper run follows pause(), so the "pause" entry and isPlaying() being false come
        // from the call itself.
        instance.pause();

        assertFalse(instance.isPlaying());
        assertEquals("[prepared, start, play, pause]", recorder.events.toString());
        // The play URL is the path given to the builder, unchanged.
        assertEquals("https://live.example.com/room/1.flv", instance.getVideoPlayUrl());
    }

    @Test
    public void noStreamReportsError() {
        Recorder recorder = new Recorder();
        DWLiveInstance instance = live(null, recorder);

        instance.start();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(instance.isPlaying());
        // Only the error is recorded: with no stream there is no prepared, start or play.
        assertEquals("[error]", recorder.events.toString());
    }
}
