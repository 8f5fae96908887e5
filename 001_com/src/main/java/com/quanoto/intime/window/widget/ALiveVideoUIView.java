/*
 * Shows a video player inside a card with zero elevation and 5 dp rounded corners. initPlay
 * creates the YTVideoPlayer on its first call, sets it up for a muted live stream with no playback
 * controls, adds the player's view once, registers a listener and starts playback. The start and
 * error callbacks call the AliveVideoWindowService singleton. setMute and release pass through to
 * the player and do nothing until initPlay has run. Every touch is intercepted, so the player's
 * view never receives touch events.
 */
package com.quanoto.intime.window.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.quanoto.android.common.utils.ScreenUtil;
import com.quanoto.intime.player.YTVideoPlayer;
import com.quanoto.intime.player.internal.OnMediaListener;
import com.quanoto.intime.window.AliveVideoWindowService;

public class ALiveVideoUIView extends CardView {
    /**
     * Stays null until the first initPlay and is reused by later calls, which is why setMute and
     * release check for null.
     */
    private YTVideoPlayer mediaPlayCenter;
    /**
     * Set only on the first initPlay, so a repeated call does not add the player's view to the
     * card a second time.
     */
    private View mediaPlayView;

    public ALiveVideoUIView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ALiveVideoUIView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ALiveVideoUIView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setCardElevation(0);
        setRadius(ScreenUtil.dip2px(getContext(), 5));
    }

    public void initPlay(String url) {
        if (mediaPlayCenter == null)
            mediaPlayCenter = new YTVideoPlayer(getContext());
        // A new PlayViewInfo is built on every call, so each replay starts muted and without
        // controls, whatever setMute set before.
        YTVideoPlayer.PlayViewInfo playViewInfo = new YTVideoPlayer.PlayViewInfo();
        playViewInfo.videoUrl = url;
        playViewInfo.needPlayControlView = false;
        playViewInfo.bizCode = "video";
        playViewInfo.isLive = true;
        playViewInfo.mute = true;
        mediaPlayCenter.initMediaPlayer(playViewInfo);
        if (mediaPlayView == null) {
            mediaPlayView = mediaPlayCenter.getView();
            addView(mediaPlayCenter.getView());
        }
        mediaPlayCenter.initListener(new OnMediaListener() {
            @Override
            public void onMediaStart() {
                // Playback start calls addMiniALiveView on the window service singleton.
                AliveVideoWindowService.getInstance().addMiniALiveView();
            }

            @Override
            public void onMediaError(int what, int extra) {
                // On any error the what and extra codes are ignored and hideALiveVideo is called
                // on the service.
                AliveVideoWindowService.getInstance().hideALiveVideo();
            }

            @Override
            public void onMediaInfo(long what, long extra, long status, Object obj) {

            }

            @Override
            public void onVideoPrepared() {

            }

            @Override
            public void onVideoPlayTimeChanged(long playTimeMills) {

            }

            @Override
            public void onMediaPlay() {

            }

            @Override
            public void onMediaPause(boolean userPause) {

            }

            @Override
            public void onMediaComplete() {

            }

            @Override
            public void onMediaProgressChanged(int progress, int second, int max) {

            }
        });
        mediaPlayCenter.start();
    }

    public void setMute(boolean isMute) {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.setMute(isMute);
        }
    }

    public void release() {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.release();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every touch away from the children, including the player view, and
        // hands the gesture to this view and its parents instead.
        return true;
    }
}
