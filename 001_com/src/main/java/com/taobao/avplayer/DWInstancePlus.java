/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): a player with no decoder and no frames. See README. */
package com.taobao.avplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

/**
 * A video instance. It keeps its source and settings; start() reports prepared and start to the
 * lifecycle listener on the main thread (or an error when it has no URL); pause and play report
 * their states. It decodes nothing: its view holds an empty video surface and the duration is 0.
 * Video states: 0 not started, 1 playing, 2 paused.
 */
public class DWInstancePlus {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Builder params;
    private final FrameLayout view;
    private final Player player = new Player();
    private IDWVideoLifecycleListener lifecycleListener;
    private IDWVideoLoopCompleteListener loopCompleteListener;
    private DWInstanceType instanceType = DWInstanceType.VIDEO;
    private String picModeUrl;
    private boolean lowDeviceFirstRender;
    private int preDownloadBytes;
    private boolean mute;
    private boolean prepared;
    private boolean setUp;
    private boolean destroyed;
    private int state = STATE_IDLE;

    private DWInstancePlus(Builder params) {
        this.params = params;
        this.mute = params.mute;
        this.view = new FrameLayout(params.activity);
        this.view.addView(new TextureView(params.activity), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** The instance's view; its first child is the (empty) video surface. */
    public FrameLayout getView() {
        return view;
    }

    public void setup() {
        setUp = true;
    }

    public void setVideoLifecycleListener(IDWVideoLifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    public void setIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener) {
        this.loopCompleteListener = listener;
    }

    public void setInstanceType(DWInstanceType type) {
        this.instanceType = type;
    }

    public void setPicModeUrl(String url) {
        this.picModeUrl = url;
    }

    public void setLowDeviceFirstRender(boolean enable) {
        this.lowDeviceFirstRender = enable;
    }

    /** Nothing is fetched ahead: there is no cache. The size asked for is kept. */
    public void preDownload(int bytes) {
        this.preDownloadBytes = bytes;
    }

    public int getVideoState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /** Prepares the source and plays it; listeners hear it on the main thread. */
    public void start() {
        if (destroyed) {
            return;
        }
        final String url = params.videoUrl;
        main.post(() -> {
            if (destroyed) {
                return;
            }
            IDWVideoLifecycleListener l = lifecycleListener;
            if (TextUtils.isEmpty(url)) {
                if (l != null) {
                    l.onVideoError(player, 1, 0);
                }
                return;
            }
            if (!prepared) {
                prepared = true;
                if (l != null) {
                    l.onVideoPrepared(player);
                }
            }
            if (state != STATE_PLAYING) {
                state = STATE_PLAYING;
                if (l != null) {
                    l.onVideoStart();
                }
            }
        });
    }

    /** Resumes a paused video. */
    public void playVideo() {
        if (state == STATE_PAUSED) {
            state = STATE_PLAYING;
            if (lifecycleListener != null) {
                lifecycleListener.onVideoPlay();
            }
        }
    }

    public void pauseVideo() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
            if (lifecycleListener != null) {
                lifecycleListener.onVideoPause(false);
            }
        }
    }

    public void seekTo(int position) {
        player.position = Math.max(0, position);
        if (lifecycleListener != null) {
            lifecycleListener.onVideoSeekTo(position);
        }
    }

    public void mute(boolean mute) {
        this.mute = mute;
    }

    /** No media is decoded, so the duration is 0. */
    public long getDuration() {
        return 0;
    }

    /** The token of a protected video source; this stand-in plays none. */
    public String getVideoToken() {
        return null;
    }

    /** Stops the video; it starts over with the next start(). */
    public void closeVideo() {
        main.removeCallbacksAndMessages(null);
        boolean wasOpen = prepared;
        prepared = false;
        state = STATE_IDLE;
        player.position = 0;
        if (wasOpen && lifecycleListener != null) {
            lifecycleListener.onVideoClose();
        }
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        destroyed = true;
        state = STATE_IDLE;
        lifecycleListener = null;
        loopCompleteListener = null;
    }

    /** Ends the play record of a reused instance; the stand-in keeps no play records. */
    public void commitEndForMultiplexing() {
    }

    /** The player handed to listeners: it has no media, so no duration. */
    private final class Player extends AbstractMediaPlayer {
        int position;

        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public long getCurrentPosition() {
            return position;
        }

        @Override
        public boolean isPlaying() {
            return state == STATE_PLAYING;
        }
    }

    /** The settings of a new instance. */
    public static class Builder {
        final Activity activity;
        String videoUrl;
        String videoId;
        String videoSource;
        String bizCode;
        String businessId;
        String playScenes;
        int scenarioType;
        boolean localVideo;
        boolean videoLoop;
        boolean mute;
        int width;
        int height;
        DWAspectRatio videoAspectRatio = DWAspectRatio.DW_FIT_CENTER;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder setVideoSource(String videoSource) {
            this.videoSource = videoSource;
            return this;
        }

        public Builder setBizCode(String bizCode) {
            this.bizCode = bizCode;
            return this;
        }

        public Builder setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        public Builder setPlayScenes(String playScenes) {
            this.playScenes = playScenes;
            return this;
        }

        public Builder setScenarioType(int scenarioType) {
            this.scenarioType = scenarioType;
            return this;
        }

        public Builder setLocalVideo(boolean localVideo) {
            this.localVideo = localVideo;
            return this;
        }

        public Builder setVideoLoop(boolean videoLoop) {
            this.videoLoop = videoLoop;
            return this;
        }

        public Builder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setVideoAspectRatio(DWAspectRatio ratio) {
            this.videoAspectRatio = ratio;
            return this;
        }

        public DWInstancePlus create() {
            return new DWInstancePlus(this);
        }
    }
}
