/* Stand-in for the media play SDK (com.taobao.mediaplay.*): a player view that keeps its settings and state, with no decoder and no frames. See README. */
package com.taobao.mediaplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

/**
 * A player view. It keeps its source and settings; start() reports prepared, start and play to the
 * lifecycle listener on the main thread (or an error when there is no URL), pause() reports pause.
 * It decodes nothing: the view stays empty and the duration is 0.
 */
public class MediaPlayCenter {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final FrameLayout view;
    private final Player player = new Player();
    private IMediaPlayLifecycleListener lifecycleListener;
    private String mediaUrl;
    private String mediaSource;
    private String businessId;
    private String configGroup;
    private MediaType mediaType = MediaType.VIDEO;
    private MediaAspectRatio aspectRatio = MediaAspectRatio.DW_FIT_CENTER;
    private int playerType;
    private int scenarioType;
    private int startPos;
    private boolean localVideo;
    private boolean useCache;
    private boolean loop;
    private boolean mute;
    private boolean needPlayControlView = true;
    private boolean setUp;
    private boolean prepared;
    private boolean playing;
    private boolean released;

    public MediaPlayCenter(Context context) {
        this.context = context;
        this.view = new FrameLayout(context);
    }

    public void setup() {
        setUp = true;
    }

    public FrameLayout getView() {
        return view;
    }

    public void setsetBackgroundColor(int color) {
        view.setBackgroundColor(color);
    }

    public void setMediaLifecycleListener(IMediaPlayLifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    public void setMediaUrl(String url) {
        if (!TextUtils.equals(url, mediaUrl)) {
            prepared = false;
            player.position = 0;
        }
        this.mediaUrl = url;
    }

    public String getMediaPlayUrl() {
        return mediaUrl;
    }

    public void setMediaSource(String source) {
        this.mediaSource = source;
    }

    public void setMediaType(MediaType type) {
        this.mediaType = type;
    }

    public void setMediaAspectRatio(MediaAspectRatio ratio) {
        this.aspectRatio = ratio;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setConfigGroup(String configGroup) {
        this.configGroup = configGroup;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setScenarioType(int scenarioType) {
        this.scenarioType = scenarioType;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public void setLocalVideo(boolean localVideo) {
        this.localVideo = localVideo;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setVideoLoop(boolean loop) {
        this.loop = loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void mute(boolean mute) {
        this.mute = mute;
    }

    public void setNeedPlayControlView(boolean need) {
        this.needPlayControlView = need;
    }

    public void hideController() {
        needPlayControlView = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Prepares the source on first start, then plays; listeners hear it on the main thread. */
    public void start() {
        if (released) {
            return;
        }
        final String url = mediaUrl;
        main.post(() -> {
            if (released) {
                return;
            }
            IMediaPlayLifecycleListener l = lifecycleListener;
            if (TextUtils.isEmpty(url)) {
                playing = false;
                if (l != null) {
                    l.onMediaError(player, 1, 0);
                }
                return;
            }
            if (!prepared) {
                // Marks the source prepared at once, without opening or buffering it, where a real
                // player only reports prepared after loading the media; player.position then
                // starts at startPos.
                prepared = true;
                player.position = startPos;
                if (l != null) {
                    l.onMediaPrepared(player);
                }
            }
            if (!playing) {
                playing = true;
                if (l != null) {
                    l.onMediaStart();
                    l.onMediaPlay();
                }
            }
        });
    }

    public void pause() {
        if (playing) {
            playing = false;
            if (lifecycleListener != null) {
                lifecycleListener.onMediaPause(false);
            }
        }
    }

    public void seekTo(int position) {
        player.position = Math.max(0, position);
        if (lifecycleListener != null) {
            lifecycleListener.onMediaSeekTo(position);
        }
    }

    /** Stops playing and drops the prepared state; the view and settings stay. */
    public void release() {
        main.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
    }

    public void destroy() {
        release();
        released = true;
        lifecycleListener = null;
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
            return playing;
        }
    }
}
