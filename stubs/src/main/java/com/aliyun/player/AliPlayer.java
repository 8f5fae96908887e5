/* Stand-in for the ApsaraVideo player SDK (com.aliyun.player.*): a plain player with no decoder and no frames. See README. */
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.videoview.AliDisplayView;

/**
 * A player that keeps its source, settings and state, and calls its listeners on the main thread
 * as a real player would: prepare() reports prepared (or an error for an empty URL), start() and
 * pause() report their states. It decodes nothing, so it has no frames, no size and no duration.
 */
public class AliPlayer implements IPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private UrlSource source;
    private PlayerConfig config = new PlayerConfig();
    private Surface surface;
    private AliDisplayView displayView;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private String traceId;
    private boolean loop;
    private boolean mute;
    private float volume = 1f;
    private float speed = 1f;
    private long position;
    private int state = idle;
    private boolean released;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnStateChangedListener onStateChangedListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnAVNotSyncStatusListener onAVNotSyncStatusListener;
    private OnStreamSwitchedListener onStreamSwitchedListener;

    AliPlayer(Context context) {
        this.context = context;
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
        this.position = 0;
        setState(initalized);
    }

    /** Prepares the current source: listeners hear prepared, or an error when it has no URL. */
    public void prepare() {
        if (released) {
            return;
        }
        final String uri = source == null ? null : source.getUri();
        main.post(() -> {
            if (released) {
                return;
            }
            if (TextUtils.isEmpty(uri)) {
                ErrorInfo info = new ErrorInfo();
                info.setCode(ErrorCode.ERROR_DATASOURCE_EMPTYURL);
                info.setMsg("no data source");
                setState(error);
                if (onErrorListener != null) {
                    onErrorListener.onError(info);
                }
                return;
            }
            position = 0;
            setState(prepared);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
    }

    /** Starts once prepared; a start before that waits for the prepare that is on its way. */
    public void start() {
        if (released) {
            return;
        }
        main.post(() -> {
            if (!released && (state == prepared || state == paused || state == completion || state == started)) {
                setState(started);
            }
        });
    }

    public void pause() {
        if (state == started) {
            setState(paused);
        }
    }

    public void stop() {
        if (state != idle && state != error) {
            setState(stopped);
        }
        position = 0;
    }

    public void reload() {
        if (state == started || state == paused || state == prepared) {
            prepare();
        }
    }

    public void seekTo(long position) {
        this.position = Math.max(0, position);
    }

    public void release() {
        released = true;
        state = idle;
        surface = null;
        main.removeCallbacksAndMessages(null);
    }

    public void releaseAsync() {
        release();
    }

    public void switchStream(String url) {
        UrlSource next = new UrlSource();
        next.setUri(url);
        final boolean ok = !TextUtils.isEmpty(url);
        if (ok) {
            source = next;
        }
        main.post(() -> {
            if (released || onStreamSwitchedListener == null) {
                return;
            }
            if (ok) {
                onStreamSwitchedListener.onSwitchedSuccess(url);
            } else {
                ErrorInfo info = new ErrorInfo();
                info.setCode(ErrorCode.ERROR_DATASOURCE_EMPTYURL);
                info.setMsg("no url");
                onStreamSwitchedListener.onSwitchedFail(url, info);
            }
        });
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    public int getPlayerStatus() {
        return state;
    }

    /** No media is decoded, so the duration is 0. */
    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getPlayedDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    /** Rates of a player that renders and downloads nothing. */
    public Object getOption(Option option) {
        return 0f;
    }

    public PlayerConfig getConfig() {
        return PlayerConfig.copyOf(config);
    }

    public void setConfig(PlayerConfig config) {
        this.config = PlayerConfig.copyOf(config);
    }

    /**
     * The surface is only stored and no frame is ever drawn on it, while the SDK renders the
     * decoded video onto the surface it is given.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Empty here, as nothing is drawn; the SDK uses this call to adapt its rendering after the
     * surface changes size.
     */
    public void surfaceChanged() {
    }

    public void setDisplayView(AliDisplayView view) {
        this.displayView = view;
    }

    public void setScaleMode(ScaleMode mode) {
        this.scaleMode = mode;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    /**
     * Completion is never reported here, because no media plays to its end, so the loop flag has
     * nothing to repeat; the SDK calls this listener when playback ends.
     */
    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChangedListener = l;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoadingStatusListener = l;
    }

    /**
     * No size is ever reported here, since nothing is decoded; the SDK calls this listener once it
     * knows the video's width and height.
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public void setOnAVNotSyncStatusListener(OnAVNotSyncStatusListener l) {
        onAVNotSyncStatusListener = l;
    }

    public void setOnStreamSwitchedListener(OnStreamSwitchedListener l) {
        onStreamSwitchedListener = l;
    }
}
