/*
 * A rounded card that plays a live stream or a looping video from a URL through a MediaPlayCenter,
 * fading itself in when play starts and out when it stops. Callers set the URL, live flag, mute,
 * start position and play time, then call start or startDelay; each start that proceeds builds a
 * fresh player in initView and configures it in initPlay. Completion, close, error or passing the
 * play-time limit all lead to clearStateAndStopPlay, which drops the player and resets the URL and
 * play time. When its context is a LifecycleOwner, the view pauses on ON_PAUSE and resumes on
 * ON_RESUME only if it did the pausing.
 */
package com.taobao.shoppingstreets.dinamicx.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.shoppingstreets.dinamicx.util.DXAnimationUtils;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DXLiveVideoUIView extends CardView implements LifecycleObserver {

    private MediaPlayCenter mediaPlayCenter;
    private String playUrl = "";//视频地址
    /**
     * Play-time limit compared with progress divided by 1000; a positive value stops play once
     * exceeded, -1 lets play start with no limit, and 0 or other negatives keep the view from
     * starting.
     */
    private int playTime = 0;//播放时长
    private boolean isLive = false;//否是直播
    /**
     * True only between an ON_PAUSE that actually paused a playing player and the next ON_RESUME,
     * so a resume restarts only what this view paused.
     */
    private volatile boolean inPause = false;//是新在暂停，Lifecycle暂停播放后，再回来时会触发onResume,这个时候不能盲目去播放，要判断下当前是否本来就是暂停的
    private boolean mute = true;//是否静音
    /**
     * Passed to the player only when positive; zero or a negative value leaves the player's
     * default start.
     */
    private int startPosition = 0;//播放开始时间戳

    public DXLiveVideoUIView(@NonNull Context context) {
        super(context);
        initLifeCycle(context);
    }

    public DXLiveVideoUIView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLifeCycle(context);
    }

    public DXLiveVideoUIView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLifeCycle(context);
    }

    private String getMediaPlayUrl() {
        return null == mediaPlayCenter ? null : mediaPlayCenter.getMediaPlayUrl();
    }

    private void initLifeCycle(Context context) {
        // With a context that is not a LifecycleOwner the observer is never added, so onPause and
        // onResume are not called automatically.
        if (context instanceof LifecycleOwner) {
            final LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
            if (null != lifecycleOwner.getLifecycle()) {
                lifecycleOwner.getLifecycle().addObserver(this);
            }
        }
    }

    private void initView() {
        //进行下复用
        if (null != mediaPlayCenter) {
            // release sets mediaPlayCenter to null, so the old player is torn down before a new
            // one is made.
            release();
        }
        removeAllViewsInLayout();
        mediaPlayCenter = new MediaPlayCenter(getContext());
        mediaPlayCenter.setsetBackgroundColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        mediaPlayCenter.setMediaLifecycleListener(new IMediaPlayLifecycleListener() {
            @Override
            public void onMediaScreenChanged(MediaPlayScreenType screenType) {

            }

            @Override
            public void onMediaPrepared(IMediaPlayer mp) {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaPrepared");
            }

            @Override
            public void onMediaPlay() {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaPlay");
            }

            @Override
            public void onMediaPause(boolean isPause) {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaPause");
            }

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
            public void onMediaError(IMediaPlayer mp, int what, int extra) {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaError");
                clearStateAndStopPlay();
            }

            @Override
            public void onMediaStart() {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaStart");
            }

            @Override
            public void onMediaSeekTo(int msec) {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaSeekTo");
            }

            @Override
            public void onMediaInfo(IMediaPlayer mp, long what, long extra, long type, Object obj) {
                MJLogUtil.logE("DXLiveVideoUIView", "onMediaInfo");
            }

            @Override
            public void onMediaProgressChanged(int progress, int duration, int percent) {
                // Example: with playTime 10, progress 10999 gives 10 and play goes on, while 11000
                // gives 11, which is over 10, so play stops; with -1 no limit is checked.
                if (playTime > 0) {
                    if (progress / 1000 > playTime) {
                        clearStateAndStopPlay();
                    }
                }
            }
        });


        // The player view fills the card, and zero elevation with a 5 dp radius gives a flat
        // rounded frame.
        addView(mediaPlayCenter.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setCardElevation(0);
        setRadius(UIUtils.dip2px(getContext(), 5.0F));
    }

    private void innerStart() {
        MJLogUtil.logE("guiderTabLog", "playUrl = " + playUrl);
        // Skips the rebuild when the same URL is already playing with a usable play time, so
        // repeated start calls do not restart the stream.
        if ((-1 == playTime || playTime > 0) && isPlaying() && playUrl.equals(getMediaPlayUrl())) {//如果是同一个地址，且正在播放，就直接返回
            return;
        }
        initView();
        // After the rebuild, an unusable play time or an empty URL hides the view instead of
        // playing, and the fresh player is left unused.
        if (null == mediaPlayCenter || (-1 != playTime && playTime <= 0) || TextUtils.isEmpty(playUrl)) {
            setVisibility(INVISIBLE);
            return;
        }
        if (getVisibility() != VISIBLE || getAlpha() < 1f) {
            // Fades in over 1300 ms unless the view is already fully shown; this also cuts short
            // a fade-out that is still running.
            DXAnimationUtils.showAndHiddenAnimation(this, DXAnimationUtils.AnimationState.STATE_SHOW, 1300);
        }
        initPlay(playUrl, isLive);
    }

    public void clearStateAndStopPlay() {
        // Resetting the URL and play time makes any later start hide the view unless new values
        // are set first.
        playTime = 0;
        playUrl = "";
        if (null != mediaPlayCenter) {
            mediaPlayCenter.pause();
            release();
        }
        removeAllViewsInLayout();
        // The fade-out sets INVISIBLE only if it ends without being cancelled, so a start during
        // the fade keeps the view shown.
        DXAnimationUtils.showAndHiddenAnimation(this, DXAnimationUtils.AnimationState.STATE_HIDDEN, 1300);
    }

    /**
     * Expects mediaPlayCenter to have been built by initView; mute, start position and the live
     * setting are applied before setup and start.
     */
    public void initPlay(String videoUrl, boolean isLive) {

        MJLogUtil.logE("DXLiveVideoUIView", "videoUrl = " + videoUrl);

        mediaPlayCenter.setBusinessId("Video");
        if (isLive) {
            mediaPlayCenter.setMediaType(MediaType.LIVE);
        } else {
            mediaPlayCenter.setMediaType(MediaType.VIDEO);
        }

        //如果设置了播放开始时长，这里要处理一下
        if (startPosition > 0) {
            mediaPlayCenter.setStartPos(startPosition);
        }
        mediaPlayCenter.setConfigGroup("DW");
        mediaPlayCenter.setNeedPlayControlView(false);
        mediaPlayCenter.setMediaSource("CDNVideo");
        mediaPlayCenter.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        mediaPlayCenter.hideController();
        mediaPlayCenter.setMute(mute);
        mediaPlayCenter.setLocalVideo(false);
        mediaPlayCenter.setPlayerType(3);
        mediaPlayCenter.setScenarioType(0);
        mediaPlayCenter.setMediaUrl(videoUrl);
        // Live streams skip caching and looping, which apply only to on-demand video.
        if (!isLive) {//非直播需要兼顾回播和重复播放
            mediaPlayCenter.setUseCache(true);
            mediaPlayCenter.setVideoLoop(true);
        }

        mediaPlayCenter.setup();
        mediaPlayCenter.start();
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isPlaying() {
        return null != mediaPlayCenter && mediaPlayCenter.isPlaying();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting sends every touch to this card, so the player view inside never
        // receives touches.
        return true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // The pause is recorded only if the player was actually playing, so a video that was
        // already stopped is not resumed later.
        if (null != mediaPlayCenter && !inPause) {//只有真正在播放中才真正暂停
            if (isPlaying()) {
                inPause = true;
                mediaPlayCenter.pause();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (null != mediaPlayCenter && inPause) {//如果上一次是暂停的，现在就要恢复播放
            inPause = false;
            // A view left invisible by a fade-out is shown again before playback resumes.
            if (getVisibility() != VISIBLE) {//如果不可见就直接设置成可见了
                setVisibility(VISIBLE);
            }
            mediaPlayCenter.start();
        }
    }

    public void release() {
        MJLogUtil.logE("DXLiveVideoUIView", "release");
        // Callers must ensure mediaPlayCenter is non-null; initView and clearStateAndStopPlay
        // check this before calling.
        mediaPlayCenter.release();
        mediaPlayCenter.destroy();
        mediaPlayCenter = null;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        // When not playing, the value is only stored and takes effect at the next initPlay.
        if (null != mediaPlayCenter && mediaPlayCenter.isPlaying()) {
            mediaPlayCenter.mute(mute);
        }
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPlayUrl(String videoUrl) {
        this.playUrl = videoUrl;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void start() {
        innerStart();
    }

    /**
     * A single shared Runnable lets removeCallbacks in startDelay find and drop an earlier pending
     * start.
     */
    private final Runnable delayedStart = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    /**
     * As {@link #start()}, after the given delay; a later call replaces a start still waiting.
     */
    public void startDelay(long delayMillis) {
        removeCallbacks(delayedStart);
        postDelayed(delayedStart, delayMillis);
    }
}
