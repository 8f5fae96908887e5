/* Stand-in for the media play SDK (com.taobao.mediaplay.*): a live/video player view that keeps its settings and state, with no decoder and no frames (it plays through MediaPlayCenter). See README. */
package com.taobao.mediaplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;

import com.taobao.adapter.FirstRenderAdapter;
import com.taobao.mediaplay.model.MediaLiveInfo;
import com.taobao.mediaplay.model.TBLiveMSGInfo;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A player view: settings are kept; start() prepares and plays on the main thread (an error when
 * there is no path), and the lifecycle listener and the registered start, pause, prepared, error
 * and completion listeners hear it. No frames are decoded, so the video size is 0x0.
 */
public class MediaPlayViewProxy {
    /** getVideoState(): nothing started yet, playing, paused. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private final MediaPlayCenter center;
    private final String businessId;
    private final boolean useInAdapter;
    private IMediaPlayLifecycleListener lifecycleListener;
    private final List<IMediaPlayer.OnPreparedListener> preparedListeners = new CopyOnWriteArrayList<>();
    private final List<IMediaPlayer.OnCompletionListener> completionListeners = new CopyOnWriteArrayList<>();
    private final List<IMediaPlayer.OnErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<IMediaPlayer.OnInfoListener> infoListeners = new CopyOnWriteArrayList<>();
    private final List<TaoLiveVideoView.OnStartListener> startListeners = new CopyOnWriteArrayList<>();
    private final List<TaoLiveVideoView.OnPauseListener> pauseListeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> playExpUtParams = new HashMap<>();
    private final Map<Integer, Float> properties = new HashMap<>();
    private TaoLiveVideoView.SurfaceListener surfaceListener;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    private FirstRenderAdapter firstRenderAdapter;
    private MediaLiveInfo mediaLiveInfo;
    private TBLiveMSGInfo msgInfo;
    private Map<String, String> requestHeader;
    private Drawable coverImg;
    private String videoPath;
    private String accountId;
    private String feedId;
    private String userId;
    private String subBusinessType;
    private String mediaSourceType;
    private String playScenes;
    private String usingInterface;
    private int decoderTypeH264;
    private int decoderTypeH265;
    private int qualityLevel;
    private boolean transH265;
    private boolean h265Enable;
    private boolean useArtp;
    private boolean useBfrtc;
    private boolean useRtcLive;
    private boolean audioOnly;
    private boolean showNoWifiToast;
    private boolean autoDegradedWhenError;
    private boolean lowDeviceFirstRender;
    private int state = STATE_IDLE;

    public MediaPlayViewProxy(Context context, boolean useInAdapter, String businessId) {
        this.center = new MediaPlayCenter(context);
        this.useInAdapter = useInAdapter;
        this.businessId = businessId;
        center.setBusinessId(businessId);
        center.setMediaLifecycleListener(new IMediaPlayLifecycleListener() {
            @Override
            public void onMediaStart() {
                state = STATE_PLAYING;
                for (TaoLiveVideoView.OnStartListener l : startListeners) {
                    l.onStart(null);
                }
                if (lifecycleListener != null) {
                    lifecycleListener.onMediaStart();
                }
            }

            @Override
            public void onMediaPlay() {
                if (lifecycleListener != null) {
                    lifecycleListener.onMediaPlay();
                }
            }

            @Override
            public void onMediaPause(boolean playOnResume) {
                state = STATE_PAUSED;
                for (TaoLiveVideoView.OnPauseListener l : pauseListeners) {
                    l.onPause(null);
                }
                if (lifecycleListener != null) {
                    lifecycleListener.onMediaPause(playOnResume);
                }
            }

            @Override
            public void onMediaSeekTo(int position) {
                if (lifecycleListener != null) {
                    lifecycleListener.onMediaSeekTo(position);
                }
            }

            // MediaPlayCenter in this stub never calls this, so completion listeners hear nothing
            // and state never returns to STATE_IDLE this way, unlike a real player, which reports
            // the end of each video.
            @Override
            public void onMediaComplete() {
                state = STATE_IDLE;
                for (IMediaPlayer.OnCompletionListener l : completionListeners) {
                    l.onCompletion(null);
                }
                if (lifecycleListener != null) {
                    lifecycleListener.onMediaComplete();
                }
            }

            @Override
            public void onMediaClose() {
                if (lifecycleListener != null) {
                    lifecycleListener.onMediaClose();
                }
            }

            // Never called by MediaPlayCenter in this stub, so no progress reaches the lifecycle
            // listener while "playing", unlike a real player.
            @Override
            public void onMediaProgressChanged(int currentPosition, int bufferPercent, int duration) {
                if (lifecycleListener != null) {
                    lifecycleListener.onMediaProgressChanged(currentPosition, bufferPercent, duration);
                }
            }

            @Override
            public void onMediaPrepared(IMediaPlayer mp) {
                for (IMediaPlayer.OnPreparedListener l : preparedListeners) {
                    l.onPrepared(mp);
                }
                if (lifecycleListener != null) {
                    lifecycleListener.onMediaPrepared(mp);
                }
            }

            @Override
            public void onMediaScreenChanged(MediaPlayScreenType screenType) {
                if (lifecycleListener != null) {
                    lifecycleListener.onMediaScreenChanged(screenType);
                }
            }

            // Never called by MediaPlayCenter in this stub, so registered info listeners stay
            // silent, unlike a real player, which reports rendering and buffering events.
            @Override
            public void onMediaInfo(IMediaPlayer mp, long what, long extra, long ext, Object obj) {
                for (IMediaPlayer.OnInfoListener l : infoListeners) {
                    l.onInfo(mp, what, extra, ext, obj);
                }
                if (lifecycleListener != null) {
                    lifecycleListener.onMediaInfo(mp, what, extra, ext, obj);
                }
            }

            @Override
            public void onMediaError(IMediaPlayer mp, int what, int extra) {
                state = STATE_IDLE;
                for (IMediaPlayer.OnErrorListener l : errorListeners) {
                    l.onError(mp, what, extra);
                }
                if (lifecycleListener != null) {
                    lifecycleListener.onMediaError(mp, what, extra);
                }
            }
        });
    }

    public void setup() {
        center.setup();
    }

    public View getView() {
        return center.getView();
    }

    public void setIMediaPlayLifecycleListener(IMediaPlayLifecycleListener listener) {
        lifecycleListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        center.setMediaUrl(path);
    }

    public String getVideoPlayUrl() {
        return videoPath;
    }

    public void start() {
        center.start();
    }

    public void pause() {
        center.pause();
    }

    public boolean isPlaying() {
        return center.isPlaying();
    }

    public int getVideoState() {
        return state;
    }

    /** No frames are decoded, so the video has no size. */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void release() {
        center.release();
        state = STATE_IDLE;
    }

    public void destroy() {
        center.destroy();
        state = STATE_IDLE;
    }

    /** The player's quality-of-service figures: the settings in use (no decoder, so no frame counts). */
    public Map<String, String> getPlayerQos() {
        Map<String, String> qos = new HashMap<>(playExpUtParams);
        qos.put("qualityLevel", String.valueOf(qualityLevel));
        qos.put("playerType", String.valueOf(playerTypeSet));
        return qos;
    }

    private int playerTypeSet;

    public void setPlayerType(int playerType) {
        playerTypeSet = playerType;
        center.setPlayerType(playerType);
    }

    public void setScenarioType(int scenarioType) {
        center.setScenarioType(scenarioType);
    }

    public void setMuted(boolean muted) {
        center.setMute(muted);
    }

    public void setMediaAspectRatio(MediaAspectRatio ratio) {
        center.setMediaAspectRatio(ratio);
    }

    public void addPlayExpUtParams(Map<String, String> params) {
        if (params != null) {
            playExpUtParams.putAll(params);
        }
    }

    /** A message for the live player (commands such as stream switches); without a decoder there is nothing to do. */
    public void callWithMsg(Map<String, String> msg) {
    }

    public void changeQuality(int qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    public void registerOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        preparedListeners.add(l);
    }

    public void unregisterOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        preparedListeners.remove(l);
    }

    public void registerOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        completionListeners.add(l);
    }

    public void unregisterOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        completionListeners.remove(l);
    }

    public void registerOnErrorListener(IMediaPlayer.OnErrorListener l) {
        errorListeners.add(l);
    }

    public void unregisterOnErrorListener(IMediaPlayer.OnErrorListener l) {
        errorListeners.remove(l);
    }

    public void registerOnInfoListener(IMediaPlayer.OnInfoListener l) {
        infoListeners.add(l);
    }

    public void unregisterOnInfoListener(IMediaPlayer.OnInfoListener l) {
        infoListeners.remove(l);
    }

    public void registerOnStartListener(TaoLiveVideoView.OnStartListener l) {
        startListeners.add(l);
    }

    public void unregisterOnStartListener(TaoLiveVideoView.OnStartListener l) {
        startListeners.remove(l);
    }

    public void registerOnPauseListener(TaoLiveVideoView.OnPauseListener l) {
        pauseListeners.add(l);
    }

    public void unregisterOnPauseListener(TaoLiveVideoView.OnPauseListener l) {
        pauseListeners.remove(l);
    }

    public void setSurfaceListener(TaoLiveVideoView.SurfaceListener l) {
        surfaceListener = l;
    }

    public void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener l) {
        audioFocusChangeListener = l;
    }

    public void setFirstRenderAdapter(FirstRenderAdapter adapter) {
        firstRenderAdapter = adapter;
    }

    public void setMediaInfoData(MediaLiveInfo info, String from) {
        mediaLiveInfo = info;
        subBusinessType = from;
    }

    public void setTBLiveMSGInfo(TBLiveMSGInfo info) {
        msgInfo = info;
    }

    public void setRequestHeader(Map<String, String> header) {
        requestHeader = header;
    }

    public void setCoverImg(Drawable cover, boolean keepOldData) {
        if (cover != null || !keepOldData) {
            coverImg = cover;
        }
    }

    public void setPropertyFloat(int id, float value) {
        properties.put(id, value);
    }

    public void setPropertyLong(int id, float value) {
        properties.put(id, value);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSubBusinessType(String subBusinessType) {
        this.subBusinessType = subBusinessType;
    }

    public void setMediaSourceType(String mediaSourceType) {
        this.mediaSourceType = mediaSourceType;
    }

    public void setPlayScenes(String playScenes) {
        this.playScenes = playScenes;
    }

    public void setUsingInterface(String usingInterface) {
        this.usingInterface = usingInterface;
    }

    public void setDecoderTypeH264(int type) {
        decoderTypeH264 = type;
    }

    public void setDecoderTypeH265(int type) {
        decoderTypeH265 = type;
    }

    public void setTransH265(boolean transH265) {
        this.transH265 = transH265;
    }

    public void setH265Enable(boolean h265Enable) {
        this.h265Enable = h265Enable;
    }

    public void setUseArtp(boolean useArtp) {
        this.useArtp = useArtp;
    }

    public void setUseBfrtc(boolean useBfrtc) {
        this.useBfrtc = useBfrtc;
    }

    public void setUseRtcLive(boolean useRtcLive) {
        this.useRtcLive = useRtcLive;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void setShowNoWifiToast(boolean show) {
        showNoWifiToast = show;
    }

    public void setAutoDegradedWhenError(boolean autoDegraded) {
        autoDegradedWhenError = autoDegraded;
    }

    public void setLowDeviceFirstRender(boolean lowDeviceFirstRender) {
        this.lowDeviceFirstRender = lowDeviceFirstRender;
    }
}
