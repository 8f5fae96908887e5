/*
 * Connects a Weex internal video node to a YTVideoPlayer that draws onto the node's
 * SurfaceTexture. create stores the node and texture ids and the options, wraps the texture in a
 * Surface and initializes the player asynchronously; the player then either starts or prepares.
 * Player callbacks come back through OnMediaListener. Most are forwarded to the state listener
 * only for events registered earlier with addEvent, but a size report (info code 2) always
 * triggers onInitialized. Progress callbacks cache the current time and duration that timeupdate
 * reports. destroy releases the player and surface, and the null checks then turn later control
 * calls into no-ops.
 */
package com.quanoto.android.weex_plugin.internal;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.weex_plugin.YTVideoPlayer;

import io.unicorn.embedding.engine.systemchannels.IWeexInternalVideo;

import java.util.HashMap;
import java.util.Map;

public class WeexTBVideoImpl implements OnMediaListener , IWeexInternalVideo {

    private static final String COMPONENT_NAME  = "weex2";

    private YTVideoPlayer ytVideoPlayer;

    private SurfaceTexture surfaceTexture;

    private Surface surface;

    /**
     * Both ids stay -1 until create assigns them; every listener callback is tagged with mNodeId.
     */
    private long mNodeId = -1;
    private long mTextureId = -1;
    private String mSrc;
    private String mFrom;
    private String mVideoID = "";
    /**
     * This default survives only when create receives a null option map; otherwise it is replaced
     * by the option value, which is null if the key is absent.
     */
    private String mVideoSource = "TBVideo";
    private IInternalVideoStateListener mVideoVideoStateListener;

    private boolean mPrepareToFirstFrame = false;

    private boolean mLoop = false;

    private boolean mMuted;

    private String mVideoPlayScene;

    private boolean mAutoplay = false;

    /**
     * Raw position from the progress callback; timeupdate divides it by 1000.
     */
    private int mCurrentTime = 0;
    /**
     * Set from the first progress report whose duration is non-zero, and kept after that.
     */
    private int mVideoDuration;
    private long mRotationDegree = 0;
    private boolean mIsLive = false;

    private static final String EVENT_TIMEUPDATE = "timeupdate";
    private static final String EVENT_ENDED = "ended";
    private static final String EVENT_FIRST_FRAME = "firstvideoframe";
    private static final String EVENT_ERROR = "error";
    private static final String EVENT_PLAYING = "playing";
    private static final String EVENT_PAUSE = "pause";

    /**
     * Set by addEvent and never cleared; each flag decides whether the matching player callback
     * reaches the state listener.
     */
    private boolean mHasTimeUpdateEvent;
    private boolean mHasEndEvent;
    private boolean mHasFirstFrameEvent;
    private boolean mHasErrorEvent;
    private boolean mHasPlayingEvent;
    private boolean mHasPausedEvent;

    /**
     * Filled by info code 2 and used by sendInitialized for both the texture buffer size and the
     * reported size.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public WeexTBVideoImpl() {
    }

    @Override
    public void create(final long nodeId, final long textureId, final String src, Context context, Map<String, Object> option, SurfaceTexture surfaceTexture, final IWeexInternalVideo.IInternalVideoStateListener videoStateListener) {
        this.mNodeId = nodeId;
        this.surfaceTexture = surfaceTexture;
        this.mVideoVideoStateListener = videoStateListener;
        this.mTextureId = textureId;
        this.mSrc = src;
        // The SurfaceTexture must be non-null here; the player renders into this Surface.
        this.surface = new Surface(surfaceTexture);


        if (option != null) {
            // An absent key gives false; a present value that is not a Boolean throws
            // ClassCastException.
            mLoop = option.get("loop") != null && (Boolean) option.get("loop");
            mMuted = option.get("muted") != null && (Boolean) option.get("muted");
            mVideoID = (String) option.get("video-id");
            mVideoSource = (String) option.get("video-source");
            mFrom = (String) option.get("from");
            mVideoPlayScene = (String) option.get("video-play-scenes");
            // A missing scenario-type becomes "", so only an explicit "0" sets mIsLive.
            String scenarioType = (String) option.get("scenario-type") != null ? (String) option.get("scenario-type") : "";
            mIsLive = "0".equals(scenarioType);
            mAutoplay = option.get("autoplay") != null && (Boolean) option.get("autoplay");
        }
        //初始化tbplayer
        initTBPlayer(context, surface);
    }

    private void initTBPlayer(Context context, Surface surface) {
        ytVideoPlayer = new YTVideoPlayer(context);
        YTVideoPlayer.PlayViewInfo info = new YTVideoPlayer.PlayViewInfo();
        info.surface = surface;
        info.videoId = mVideoID;
        info.videoSource = mVideoSource;
        info.bizCode = mFrom;
        info.videoUrl = mSrc;
        info.mute = mMuted;
        info.loop = mLoop;
        info.mVideoPlayScene = mVideoPlayScene;

        // progressTime is a fixed "100", so the isEmpty check always passes and controlParams
        // always carries _progressTime=100.
        String progressTime = "100";

        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(progressTime)) {
            hashMap.put("_progressTime", progressTime);
            info.controlParams = hashMap;
        }
        // The listener is attached only after initMediaPlayer inside the async callback, so no
        // media callbacks arrive before that point; autoplay chooses between start and prepare.
        ytVideoPlayer.initAsync(player -> {
            if (player != null) {
                ytVideoPlayer.initMediaPlayer(info);
                ytVideoPlayer.initListener(WeexTBVideoImpl.this);
                if (mAutoplay) {
                    ytVideoPlayer.start();
                } else {
                    ytVideoPlayer.prepare();
                }
            } else {
                // A failed initialization is reported as onError(-1, 0), and only when the error
                // event was registered.
                if (mVideoVideoStateListener != null && mHasErrorEvent) {
                    mVideoVideoStateListener.onError(mNodeId, -1, 0);
                }
            }
        });
    }


    private void sendInitialized() {
        if (ytVideoPlayer != null && mVideoVideoStateListener != null) {
            long duration = (long) ytVideoPlayer.getDuration();
            // Resizes the texture buffer to the decoded video size before reporting it, so frames
            // are not scaled into a default-sized buffer; rotation is passed as mRotationDegree,
            // which keeps its initial 0 in this class.
            surfaceTexture.setDefaultBufferSize(mVideoWidth, mVideoHeight);
            mVideoVideoStateListener.onInitialized(mNodeId, mTextureId, duration, mVideoWidth, mVideoHeight, (int) mRotationDegree);
        }
    }

    @Override
    public void play() {
        if (ytVideoPlayer != null) {
            ytVideoPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (ytVideoPlayer != null) {
            ytVideoPlayer.pause();
        }
    }

    @Override
    public void stop() {
        // Stop releases the player, so a later play() does nothing until create runs again.
        destroy();
    }

    @Override
    public void seekCurrentTime(long time) {
        if (ytVideoPlayer != null) {
            // The long position is narrowed to int for the player.
            ytVideoPlayer.seekTo((int) time);
        }
    }

    @Override
    public void destroy() {
        if (ytVideoPlayer != null) {
            ytVideoPlayer.release();
            // Nulling the fields makes repeated destroy calls harmless and turns every later
            // control method into a no-op.
            ytVideoPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void setLoop(boolean loop) {
        if (ytVideoPlayer != null) {
            ytVideoPlayer.setLoop(loop);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        if (ytVideoPlayer != null) {
            ytVideoPlayer.setMute(muted);
        }
    }

    @Override
    public void addEvent(String event) {
        // Unknown event names are ignored, and registering the same name twice has no extra
        // effect.
        if (EVENT_TIMEUPDATE.equals(event)) {
            mHasTimeUpdateEvent = true;
        } else if (EVENT_ENDED.equals(event)) {
            mHasEndEvent = true;
        } else if (EVENT_FIRST_FRAME.equals(event)) {
            mHasFirstFrameEvent = true;
        } else if (EVENT_ERROR.equals(event)) {
            mHasErrorEvent = true;
        } else if (EVENT_PLAYING.equals(event)) {
            mHasPlayingEvent = true;
        } else if (EVENT_PAUSE.equals(event)) {
            mHasPausedEvent = true;
        }
    }

    @Override
    public float getCurrentTime() {
        // Returns the stored position as is, without the /1000 that timeupdate applies, and 0 once
        // the player is released.
        return ytVideoPlayer != null ? mCurrentTime : 0f;
    }


    @Override
    public void onMediaStart() {
        if (mHasPlayingEvent) {
            // Both onMediaStart and onMediaPlay map to onPlaying, so one start can produce two
            // playing events.
            mVideoVideoStateListener.onPlaying(mNodeId);
        }
    }

    @Override
    public void onMediaPause(boolean paused) {
        // The paused argument is not checked; each pause callback sends onPause.
        if (mHasPausedEvent) {
            mVideoVideoStateListener.onPause(mNodeId);
        }
    }

    @Override
    public void onMediaPlay() {
        if (mHasPlayingEvent) {
            mVideoVideoStateListener.onPlaying(mNodeId);
        }
    }

    @Override
    public void onMediaError(int what, int extra) {
        if (mHasErrorEvent) {
            mVideoVideoStateListener.onError(mNodeId, what, extra);
        }
    }

    @Override
    public void onMediaInfo(long what, long extra, long ext, Object obj) {
        System.out.println("woshishen onMediaInfo what:" + what + " extra:" + extra + " ext:" + ext + " o1:" + obj);
        // Code 1 is handled as the first rendered frame and code 2 as a size report with the width
        // in extra and the height in ext; other codes are ignored.
        switch ((int) what) {
            case 1:
                if (mHasFirstFrameEvent) {
                    Map args = new HashMap();
                    // The size is read from the player at the moment the first frame arrives, not
                    // taken from mVideoWidth/mVideoHeight.
                    int width = ytVideoPlayer.getVideoWidth();
                    int height = ytVideoPlayer.getVideoHeight();
                    args.put("originWidth", width);
                    args.put("originHeight", height);
                    System.out.println("woshishen onMediaInfo args:" + JSON.toJSONString(args));
                    mVideoVideoStateListener.onFirstVideoFrame(mNodeId, args);
                }
                break;
            case 2:
                mVideoWidth = (int) extra;
                mVideoHeight = (int) ext;
                sendInitialized();
                break;
        }
    }

    @Override
    public void onMediaComplete() {
        // Resetting to 0 makes getCurrentTime and later timeupdates start from 0 after the end.
        mCurrentTime = 0;
        if (mHasEndEvent) {
            mVideoVideoStateListener.onEnded(mNodeId);
        }
    }

    @Override
    public void onMediaProgressChanged(int currentTime, int bufferProgress, int duration) {
        mCurrentTime = currentTime;
        // Example: progress(1500, b, 30000) stores 1500 and latches 30000; a later timeupdate then
        // reports currentTime 1.5 and duration 30.0.
        if (mVideoDuration == 0) {
            mVideoDuration = duration;
        }
    }

    @Override
    public void onVideoPlayTimeChanged(long playTime) {
        if (mHasTimeUpdateEvent) {
            Map<String, Object> args = new HashMap<>();
            args.put("currentTime", mCurrentTime / 1000.0f);
            args.put("duration", mVideoDuration / 1000.0f);
            // playTime is forwarded unscaled, unlike currentTime and duration.
            args.put("totalPlayTime", playTime);
            mVideoVideoStateListener.onTimeUpdate(mNodeId, args);
        }

    }
}
