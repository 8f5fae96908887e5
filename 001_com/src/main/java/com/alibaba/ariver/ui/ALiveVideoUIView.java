/*
 * Wraps a media player view in a rounded card to play a video with no on-screen controls. Callers
 * start playback with initPlay, toggle sound with setMute and free the player with release. Error,
 * completion and close events from the player hide the video through AliveVideoWindowService.
 */
package com.alibaba.ariver.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ALiveVideoUIView extends CardView {

    /**
     * Created in every constructor, so it is non-null for the view's whole life.
     */
    private MediaPlayCenter mediaPlayCenter;

    public ALiveVideoUIView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ALiveVideoUIView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ALiveVideoUIView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mediaPlayCenter = new MediaPlayCenter(getContext());
        // The player's own view is the card's only child.
        addView(mediaPlayCenter.getView());
        setCardElevation(0);
        setRadius(UIUtils.dip2px(getContext(), 5));
    }

    /**
     * Intercepting every event means the player view never receives touches; they go to this
     * card's onTouchEvent instead, so any tap handling belongs on the card.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Releases playback and then destroys the player; nothing in this class creates a new one
     * afterwards.
     */
    public void release() {
        MJLogUtil.logE("ALiveVideo", "release");
        mediaPlayCenter.release();
        mediaPlayCenter.destroy();
    }

    public void setMute(boolean mute) {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.setMute(mute);
        }
    }

    /**
     * All options are set before setup(), and start() is called only after setup().
     */
    public void initPlay(String url) {
        MJLogUtil.logE("ALiveVideo", "videoUrl = " + url);
        mediaPlayCenter.setMediaUrl(url);
        mediaPlayCenter.setMediaType(MediaType.VIDEO);
        mediaPlayCenter.setConfigGroup("DW");
        // 是否需要播放控制UI
        mediaPlayCenter.setNeedPlayControlView(false);
        mediaPlayCenter.setMediaSource("CDNVideo");
        mediaPlayCenter.setBusinessId("Video");
        mediaPlayCenter.hideController();
        mediaPlayCenter.setPlayerType(3);
        mediaPlayCenter.setScenarioType(0);
        mediaPlayCenter.setup();
        mediaPlayCenter.start();
        mediaPlayCenter.setMediaLifecycleListener(new IMediaPlayLifecycleListener() {
            @Override
            public void onMediaPause(boolean isManual) {
                MJLogUtil.logE("ALiveVideo", "onMediaPause");
            }

            @Override
            public void onMediaPlay() {
                MJLogUtil.logE("ALiveVideo", "onMediaPlay");
            }

            @Override
            public void onMediaPrepared(IMediaPlayer mp) {
                MJLogUtil.logE("ALiveVideo", "onMediaPrepared");
            }

            @Override
            public void onMediaStart() {
                MJLogUtil.logE("ALiveVideo", "onMediaStart");
            }

            // Progress and screen-mode changes are ignored.
            @Override
            public void onMediaProgressChanged(int playMs, int bufferMs, int durationMs) {

            }

            @Override
            public void onMediaScreenChanged(MediaPlayScreenType screenType) {

            }

            @Override
            public void onMediaError(IMediaPlayer mp, int what, int extra) {
                // Error, completion and close all take the same path, so a failed or finished
                // video is taken off screen through the window service.
                MJLogUtil.logE("ALiveVideo", "onMediaError");
                AliveVideoWindowService.getInstance().hideALiveVideo();
            }

            @Override
            public void onMediaComplete() {
                MJLogUtil.logE("ALiveVideo", "onMediaComplete");
                AliveVideoWindowService.getInstance().hideALiveVideo();
            }

            @Override
            public void onMediaInfo(IMediaPlayer mp, long what, long extra,long pts, Object extraObj) {
                MJLogUtil.logE("ALiveVideo", "onMediaInfo");
            }

            @Override
            public void onMediaSeekTo(int endMs) {
                MJLogUtil.logE("ALiveVideo", "onMediaSeekTo");
            }

            @Override
            public void onMediaClose() {
                MJLogUtil.logE("ALiveVideo", "onMediaClose");
                AliveVideoWindowService.getInstance().hideALiveVideo();
            }
        });
    }
}
