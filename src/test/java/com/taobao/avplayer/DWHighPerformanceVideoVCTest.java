/*
 * Tests DWHighPerformanceVideoVC through the fields its BaseVideoView ends up holding, read by
 * reflection in told(). The volume tests trace a fade: setVolume(1f) before a start stores 0.2 at
 * once, 0.4 after 500 ms of main-looper time, and 1.0 after another 1500 ms. A muted video stays
 * at 0 through the same time. appendRateAutoUri leaves URLs unchanged unless the context's video
 * source is "TBVideo", in which case it appends OS, network, biz code and request-id parameters.
 */
package com.taobao.avplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taobao.adapter.INetworkUtilsAdapter;
import com.taobao.avplayer.player.BaseVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The high-performance video: it plays through its texture view, fades its sound in and tags TBVideo URLs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DWHighPerformanceVideoVCTest {

    private final DWContext context = new DWContext(Robolectric.buildActivity(Activity.class).setup().get());

    /**
     * The fields are declared on BaseVideoView, so they are looked up there and read from the
     * controller's view.
     */
    private static Object told(DWHighPerformanceVideoVC vc, String field) throws Exception {
        Field f = BaseVideoView.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(vc.getBaseVideoView());
    }

    @Test
    public void playsAPausedVideoOnlyThroughPlayAndFadesItsSoundIn() throws Exception {
        DWHighPerformanceVideoVC vc = new DWHighPerformanceVideoVC(context, false);
        vc.setVideoSource("//cdn.example/v.mp4", false);
        // The protocol-relative source is stored with an "https:" prefix.
        assertEquals("https://cdn.example/v.mp4", told(vc, "mVideoPath"));

        vc.setVolume(1f);
        // Only 0.2 of the requested 1.0 is applied at once.
        assertEquals(0.2f, (float) told(vc, "mVolume"), 0.001f);
        vc.startVideo();
        assertEquals(1, vc.getVideoState());
        // idleMainLooper advances the looper clock by 500 ms and runs the tasks that come due.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0.4f, (float) told(vc, "mVolume"), 0.001f);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(1f, (float) told(vc, "mVolume"), 0.001f);

        vc.pauseVideo();
        // without a token, a paused video is not started again
        vc.startVideo();
        assertEquals(2, vc.getVideoState());
        // playVideo does restart the paused video (state 1).
        vc.playVideo();
        assertEquals(1, vc.getVideoState());
    }

    @Test
    public void aMutedVideoStaysSilentWhenRetried() throws Exception {
        DWHighPerformanceVideoVC vc = new DWHighPerformanceVideoVC(context, false);
        final boolean[] retried = {false};
        vc.setRetryListener(() -> retried[0] = true);
        vc.mute(true);
        vc.startVideo();
        // With no source set, the start ends in state 3.
        assertEquals(3, vc.getVideoState());

        vc.setVideoSource("https://cdn.example/v.mp4", false);
        vc.retryVideo();
        // Once a source is set, retryVideo calls the retry listener and plays.
        assertTrue(retried[0]);
        assertEquals(1, vc.getVideoState());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After two seconds the volume is still exactly 0: mute wins over the fade.
        assertEquals(0f, (float) told(vc, "mVolume"), 0f);
    }

    @Test
    public void tbVideoUrlsCarryTheNetworkBizCodeAndRequestId() throws Exception {
        DWHighPerformanceVideoVC vc = new DWHighPerformanceVideoVC(context, false);
        // The context's video source was never set to "TBVideo", so the URL comes back unchanged.
        assertEquals("https://cdn.example/v.mp4?a=1", vc.appendRateAutoUri("https://cdn.example/v.mp4?a=1"));

        context.mVideoSource = "TBVideo";
        context.mFrom = "mall";
        context.mNetworkUtilsAdapter = new INetworkUtilsAdapter() {
            @Override public String getNetworkStutas() { return "WIFI"; }
            @Override public boolean isConnected() { return true; }
        };
        // The "utd1" returned here is appended after the digit run in SRid.
        context.mConfigParamsAdapter = ctx -> "utd1";
        String url = vc.appendRateAutoUri("https://cdn.example/v.mp4?a=1");
        // The regex allows any digit run before "utd1", so the test does not depend on the
        // generated number.
        assertTrue(url, url.matches("https://cdn\\.example/v\\.mp4\\?a=1&SOS=Android&SNet=WIFI&SBizCode=mall&SRid=\\d+utd1"));
    }

    @Test
    public void aVolumeGivenWhilePlayingFadesInToTheFullValue() throws Exception {
        DWHighPerformanceVideoVC vc = new DWHighPerformanceVideoVC(context, false);
        vc.setVideoSource("https://cdn.example/v.mp4", false);
        vc.startVideo();
        assertEquals(1, vc.getVideoState());

        vc.setVolume(1f);
        // A volume given while playing also reaches the full 1.0 within two seconds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1f, (float) told(vc, "mVolume"), 0.001f);
    }

    @Test
    public void aTbVideoUrlKeepsItsEscapedQuery() throws Exception {
        DWHighPerformanceVideoVC vc = new DWHighPerformanceVideoVC(context, false);
        context.mVideoSource = "TBVideo";
        String url = vc.appendRateAutoUri("https://cdn.example/v.mp4?sig=a%2Fb%3D");
        // The escaped query stays encoded, and the tags are appended after it with "&".
        assertTrue(url, url.startsWith("https://cdn.example/v.mp4?sig=a%2Fb%3D&SOS=Android"));
    }
}
