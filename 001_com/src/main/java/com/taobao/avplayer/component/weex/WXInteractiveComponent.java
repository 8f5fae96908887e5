/*
 * Plays a video in a Weex page through a VideoView that sits inside a frame, and that frame is the
 * component's host view. Properties can arrive before or after the host view is built. setSrc and
 * the autoplay setter store their values, and initComponentHostView applies any stored source when
 * it makes the VideoView. So either order ends with the video set and, when autoplay is on,
 * started. play, pause and seekTo are exposed to the page's script. When the activity pauses, the
 * video pauses too, and destroy stops playback and drops the view.
 */
package com.taobao.avplayer.component.weex;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

/**
 * The "videoplus" component: a video inside a Weex page, played by the platform's VideoView.
 * Attributes: src (the video's address) and autoplay; methods play, pause and seekTo (ms).
 * Fires start, pause and finish.
 */
public class WXInteractiveComponent extends WXComponent<FrameLayout> {
    private VideoView mVideoView;
    private String mSrc;
    private boolean mAutoPlay;

    @Deprecated
    public WXInteractiveComponent(WXSDKInstance instance, WXVContainer parent, String instanceId,
                                  boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXInteractiveComponent(WXSDKInstance instance, WXVContainer parent,
                                  BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        FrameLayout root = new FrameLayout(context);
        mVideoView = new VideoView(context);
        root.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Every end of playback fires finish to the page.
        mVideoView.setOnCompletionListener(mp -> fireEvent("finish"));
        if (mSrc != null) {
            mVideoView.setVideoURI(Uri.parse(mSrc));
            if (mAutoPlay) {
                play();
            }
        }
        return root;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "src":
                setSrc(WXUtils.getString(param, null));
                return true;
            case "autoplay":
            // Both spellings of the attribute are accepted. A true value asks for playback at
            // once, which does nothing until both a view and a source exist.
            case "autoPlay":
                mAutoPlay = WXUtils.getBoolean(param, false);
                if (mAutoPlay) {
                    play();
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    /** Sets the video; it is played at once when autoplay is on. */
    public void setSrc(String src) {
        // A null or empty source is ignored, so the previous video stays set.
        if (src == null || src.length() == 0) {
            return;
        }
        mSrc = src;
        if (mVideoView != null) {
            mVideoView.setVideoURI(Uri.parse(src));
            if (mAutoPlay) {
                play();
            }
        }
    }

    @JSMethod
    public void play() {
        // start is fired whenever the view is asked to play, even if the video was already
        // playing.
        if (mVideoView != null && mSrc != null) {
            mVideoView.start();
            fireEvent("start");
        }
    }

    @JSMethod
    public void pause() {
        // Pausing a video that is not playing does nothing and fires no event.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            fireEvent("pause");
        }
    }

    @JSMethod
    public void seekTo(int millis) {
        if (mVideoView != null) {
            mVideoView.seekTo(millis);
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        pause();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }
}
