/*
 * Builds DWHighPerformaceInstance through its Builder on a Robolectric activity and checks the
 * video path, the picture-list path, and switching from picture to video. recorder() logs
 * lifecycle callback names in order. picModeFor gives an IDWConfigAdapter that answers only
 * usePicModeBizCodeList with the given list. The tests compare against state 0 before any start
 * and 2 after a pause.
 */
package com.taobao.avplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.taobao.avplayer.common.IDWImageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The high-performance player instance: built by its Builder, it plays its URL or shows its picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DWHighPerformaceInstanceTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    private IDWVideoLifecycleListener2 recorder() {
        return (IDWVideoLifecycleListener2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IDWVideoLifecycleListener2.class}, (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                });
    }

    private static IDWConfigAdapter picModeFor(String bizCodes) {
        return new IDWConfigAdapter() {
            @Override public boolean useHttpsSchemeForVideoUrl() { return true; }
            @Override public String getConfig(String group, String key, String defaultValue) {
                // Any other key gets the default the caller passed in.
                return "usePicModeBizCodeList".equals(key) ? bizCodes : defaultValue;
            }
        };
    }

    @Test
    public void playsItsUrlAndTakesTheVideoIdFromIt() {
        DWHighPerformaceInstance instance = new DWHighPerformaceInstance.Builder(activity)
                .setBizCode("Mall").setVideoUrl("https://cdn.example/v/abc/12345.mp4").setWidth(300).setHeight(200).create();
        instance.setVideoLifecycleListener2(recorder());

        Map<String, String> ut = instance.mDWContext.getUTParams();
        // video_id is the URL's file name without ".mp4", and page is the biz code "Mall" in lower
        // case.
        assertEquals("12345", ut.get("video_id"));
        assertEquals("TBVideo", ut.get("videoSource"));
        assertEquals("mall", ut.get("page"));
        // Created in video mode, the instance's view holds one child.
        assertEquals(1, instance.getView().getChildCount());

        instance.start();
        assertTrue(instance.isPlaying());
        instance.pauseVideo();
        assertEquals(2, instance.getVideoState());
        // The callback order matches the gif controller's: prepared, start, pause.
        assertEquals(List.of("onVideoPrepared", "onVideoStart", "onVideoPause"), heard);
    }

    @Test
    public void aBizCodeOnThePictureListShowsOnlyItsPicture() {
        List<String> shown = new ArrayList<>();
        IDWImageAdapter images = (url, view) -> shown.add(url);
        DWHighPerformaceInstance.Builder builder = new DWHighPerformaceInstance.Builder(activity)
                .setBizCode("mall").setVideoUrl("https://cdn.example/v/1.mp4").setConfigAdapter(picModeFor("shop, mall"));
        // The image adapter is set directly through the builder's mParams before create.
        builder.mParams.mImageAdapter = images;
        DWHighPerformaceInstance instance = builder.create();

        assertEquals(DWInstanceType.PIC, instance.getInstanceType());
        instance.setPicModeUrl("https://cdn.example/cover.jpg");
        // Only the cover URL reaches the image adapter.
        assertEquals(List.of("https://cdn.example/cover.jpg"), shown);
        // a biz code on the list never switches to the video
        instance.setInstanceType(DWInstanceType.VIDEO);
        assertEquals(DWInstanceType.PIC, instance.getInstanceType());
        // State 0: no video was ever started.
        assertEquals(0, instance.getVideoState());
    }

    @Test
    public void switchingFromPictureToVideoHidesThePictureOnceTheVideoStarts() {
        DWHighPerformaceInstance.Builder builder = new DWHighPerformaceInstance.Builder(activity)
                .setBizCode("mall").setVideoUrl("https://cdn.example/v/1.mp4");
        // Here PIC is chosen directly and no config adapter lists the biz code, so a later switch
        // to video is allowed.
        builder.setDWInstanceType(DWInstanceType.PIC);
        DWHighPerformaceInstance instance = builder.create();
        // Child 0 is the picture view.
        View picture = instance.getView().getChildAt(0);

        instance.setInstanceType(DWInstanceType.VIDEO);
        // Switching adds the video view as a second child, and the picture stays visible until
        // playback starts.
        assertEquals(2, instance.getView().getChildCount());
        assertEquals(View.VISIBLE, picture.getVisibility());
        instance.start();
        // Once the video starts, the picture becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, picture.getVisibility());
    }
}
