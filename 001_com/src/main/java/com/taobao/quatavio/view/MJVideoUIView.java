/*
 * Hosts a muted, control-less video player that fills this frame and plays one URL for at most a
 * set number of seconds. Callers set the URL with setPlayUrl and the limit with setPlayTime, then
 * call start(). start() either keeps a matching playback running or builds a new player through
 * initView and plays it through initPlay. The listener installed by initView calls
 * clearStateAndStopPlay on close, completion, error, or when the limit is passed. That method
 * resets both settings and hides the view.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.shoppingstreets.dinamicx.util.DXAnimationUtils;
import com.taobao.quatavio.utils.MJLogUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MJVideoUIView extends FrameLayout {

    private MediaPlayCenter mediaPlayCenter;

    /**
     * Zero or less means no valid limit: start() then hides the view instead of playing.
     */
    private int playTime = 0;//最长播放时长（秒）

    private String playUrl = "";//播放源url

    public MJVideoUIView(@NonNull Context context) {
        super(context);
    }

    public MJVideoUIView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MJVideoUIView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Returns null when no player exists, so playUrl.equals(...) in start() is then false.
     */
    private String getMediaPlayUrl() {
        if (mediaPlayCenter != null) {
            return mediaPlayCenter.getMediaPlayUrl();
        }
        return null;
    }

    private void initView() {
        // The old player is released before it is replaced, and its view is removed before the new
        // one is added.
        if (mediaPlayCenter != null) {
            release();
        }
        removeAllViewsInLayout();
        mediaPlayCenter = new MediaPlayCenter(getContext());
        mediaPlayCenter.setsetBackgroundColor(0);
        setBackgroundColor(0);
        mediaPlayCenter.setMediaLifecycleListener(new IMediaPlayLifecycleListener() {
            @Override
            public void onMediaClose() {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaClose");
                clearStateAndStopPlay();
            }

            @Override
            public void onMediaComplete() {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaComplete");
                clearStateAndStopPlay();
            }

            @Override
            public void onMediaError(IMediaPlayer iMediaPlayer, int i, int i1) {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaError");
                clearStateAndStopPlay();
            }

            @Override
            public void onMediaInfo(IMediaPlayer iMediaPlayer, long l, long l1, long l2, Object o) {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaInfo");
            }

            @Override
            public void onMediaPause(boolean b) {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaPause");
            }

            @Override
            public void onMediaPlay() {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaPlay");
            }

            @Override
            public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaPrepared");
            }

            @Override
            public void onMediaProgressChanged(int currentPosition, int bufferPercent, int duration) {
                // 播放进度（毫秒）超过设定时长后停止
                if (playTime > 0 && currentPosition / 1000 > playTime) {
                    clearStateAndStopPlay();
                }
            }

            @Override
            public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {

            }

            @Override
            public void onMediaSeekTo(int i) {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaSeekTo");
            }

            @Override
            public void onMediaStart() {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaStart");
            }
        });
        addView(mediaPlayCenter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private boolean isPlaying() {
        if (mediaPlayCenter != null) {
            return mediaPlayCenter.isPlaying();
        }
        return false;
    }

    /**
     * Resetting playTime to 0 means a later start() without a new setPlayTime hides the view
     * rather than playing.
     */
    public void clearStateAndStopPlay() {
        playTime = 0;
        playUrl = "";
        if (mediaPlayCenter != null) {
            mediaPlayCenter.pause();
            mediaPlayCenter.seekTo(0);
        }
        setVisibility(View.GONE);
    }

    public MediaPlayCenter getMediaPlayCenter() {
        return mediaPlayCenter;
    }

    /**
     * Needs a player already created by initView, which start() runs first; setup() follows the
     * configuration and precedes start().
     */
    public void initPlay(String url) {
        MJLogUtil.logE("DXLiveVideoUIView", "videoUrl = " + url);
        mediaPlayCenter.setBusinessId("Video");
        mediaPlayCenter.setMediaType(MediaType.VIDEO);
        mediaPlayCenter.setConfigGroup("DW");
        mediaPlayCenter.setNeedPlayControlView(false);
        mediaPlayCenter.setMediaSource("CDNVideo");
        mediaPlayCenter.setMediaAspectRatio(MediaAspectRatio.DW_FIT_X_Y);
        mediaPlayCenter.hideController();
        mediaPlayCenter.setMute(true);
        mediaPlayCenter.setLocalVideo(false);
        mediaPlayCenter.setPlayerType(3);
        mediaPlayCenter.setScenarioType(0);
        mediaPlayCenter.setUseCache(true);
        mediaPlayCenter.setMediaUrl(url);
        mediaPlayCenter.setup();
        mediaPlayCenter.start();
    }

    /**
     * Always true, so touch events stop at this view and never reach the player view inside it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public void release() {
        MJLogUtil.logE("DXLiveVideoUIView", "release");
        // Assumes a player exists, as when called from initView.
        mediaPlayCenter.release();
        mediaPlayCenter.destroy();
    }

    /**
     * Reaches only the current player; the next start() builds a new player with its own listener,
     * so this one applies only until then.
     */
    public void setMediaLifecycleListener(IMediaPlayLifecycleListener listener) {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.setMediaLifecycleListener(listener);
        }
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Unless the same url is already playing, initView() runs first, so start() plays on a fresh player.
     */
    public void start() {
        MJLogUtil.logE("guiderTabLog", "playUrl = " + playUrl);
        // Requires a positive limit and the same URL already playing on the current player;
        // otherwise the player is rebuilt.
        if (playTime > 0 && isPlaying() && playUrl.equals(getMediaPlayUrl())) {
            return;
        }
        initView();
        // A missing player, a limit of zero or less, or an empty URL hides the view instead of
        // playing.
        if (mediaPlayCenter == null || playTime <= 0 || TextUtils.isEmpty(playUrl)) {
            setVisibility(View.GONE);
        } else {
            // The 1300 ms show animation runs only when the view was hidden, so a visible view
            // does not replay it.
            if(getVisibility() == View.GONE){
                DXAnimationUtils.showAndHiddenAnimation(this, DXAnimationUtils.AnimationState.STATE_SHOW, 1300L);
            }
            //判断状态，如果正在播放同一url,直接返回
            if (isPlaying() && playUrl.equals(getMediaPlayUrl())) {
                return;
            }

            initPlay(playUrl);
        }
    }
}
