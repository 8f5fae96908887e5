/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer.player): a player with no decoder and no frames. See README. */
package com.taobao.avplayer.player;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLayerListener;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.IDWVideoPreCompleteListener;
import com.taobao.avplayer.common.IDWSurfaceTextureListener;
import com.taobao.taobaoavsdk.HitTestRequest;
import com.taobao.taobaoavsdk.HitTestResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A video view. It keeps its path, volume, position and state (0 idle, 1 playing,
 * 2 paused, 3 error, 4 completed) and tells its lifecycle listeners of each change. It decodes
 * nothing: the picture stays empty, the duration and video size are 0, and nothing is cached.
 */
public abstract class BaseVideoView {
    /** The player's full volume; a volume given to it is a share of this. */
    public static final float VOLUME_MULTIPLIER = 1f;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_ERROR = 3;

    private final FrameLayout mView;
    private final List<IDWVideoLifecycleListener2> mLifecycleListeners = new ArrayList<>();
    private IDWVideoLayerListener mLayerListener;
    private IDWVideoLoopCompleteListener mLoopCompleteListener;
    private IDWVideoPreCompleteListener mPreCompleteListener;
    private IDWSurfaceTextureListener mSurfaceTextureListener;
    private String mVideoPath;
    private boolean mLooping;
    private boolean mPrepared;
    private boolean mRecycled;
    private int mState = STATE_IDLE;
    private int mStateBeforeRelease = STATE_IDLE;
    private int mPosition;
    private float mVolume = 1f;
    private float mSysVolume = 1f;

    private final String mToken;
    private Map<String, String> mMonitorData;
    private float mPlayRate = 1f;

    protected BaseVideoView(DWContext context, View surface, String token) {
        mView = new FrameLayout(context.getActivity());
        mView.addView(surface);
        mToken = token;
    }

    /** The token the video was given to play by, or null when it plays from a URL. */
    public String getToken() {
        return mToken;
    }

    /** The tracking data sent with the video's playback reports. */
    public void setMonitorData(Map<String, String> data) {
        mMonitorData = data;
    }

    /** The playback quality figures: none, as nothing is decoded. */
    public Map<String, String> getPlayerQos() {
        return new HashMap<>();
    }

    public void setPlayRate(float rate) {
        mPlayRate = rate;
    }

    /** What lies at the points asked: nothing, as no picture is drawn. */
    public List<HitTestResult> hitTest(List<HitTestRequest> requests) {
        return new ArrayList<>();
    }

    /** Redraws the picture (there is none). */
    public void refreshScreen() {
    }

    /** Turns a panoramic video (there is none). */
    public void setFov(float dragX, float dragY, float scale) {
    }

    public boolean isCompleteHitCache() {
        return false;
    }

    /** The player failed: the video goes to the error state and its listeners hear it. */
    public void videoPlayError() {
        fail();
    }

    public View getView() {
        return mView;
    }

    public void setVideoPath(String path) {
        if (!TextUtils.equals(path, mVideoPath)) {
            mPrepared = false;
            mPosition = 0;
        }
        mVideoPath = path;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public float getSysVolume() {
        return mSysVolume;
    }

    public void setSysVolume(float volume) {
        mSysVolume = volume;
    }

    /** Prepares the source: with neither a path nor a token it fails (state 3). */
    public void asyncPrepare() {
        if (TextUtils.isEmpty(mVideoPath) && TextUtils.isEmpty(mToken)) {
            fail();
            return;
        }
        if (!mPrepared) {
            mPrepared = true;
            for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
                l.onVideoPrepared(null);
            }
        }
    }

    public void prepareToFirstFrame() {
        asyncPrepare();
    }

    /** Prepares the source and plays it from the current position; with no source it fails (state 3). */
    public void startVideo() {
        mRecycled = false;
        asyncPrepare();
        if (!mPrepared) {
            return;
        }
        mState = STATE_PLAYING;
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
            l.onVideoStart();
        }
    }

    /** Plays on after a pause or the end. */
    public void playVideo() {
        if (!mPrepared) {
            startVideo();
            return;
        }
        mState = STATE_PLAYING;
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
            l.onVideoPlay();
        }
    }

    public void pauseVideo(boolean byUser) {
        if (mState == STATE_PLAYING) {
            mState = STATE_PAUSED;
            for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
                l.onVideoPause(byUser);
            }
        }
    }

    public void closeVideo() {
        mState = STATE_IDLE;
        mPrepared = false;
        mPosition = 0;
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
            l.onVideoClose();
        }
    }

    /** Lets go of the player; the state it had is kept for {@link #getStatebfRelease()}. */
    public void destroy() {
        mStateBeforeRelease = mState;
        mRecycled = true;
        mPrepared = false;
        mState = STATE_IDLE;
    }

    public void seekTo(int msec) {
        mPosition = Math.max(0, msec);
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
            l.onVideoSeekTo(mPosition);
        }
    }

    public void seekTo(int msec, boolean smooth) {
        seekTo(msec);
    }

    public void instantSeekTo(int msec) {
        seekTo(msec);
    }

    /** Moves to the position without telling the listeners. */
    public void seekToWithoutNotify(int msec, boolean smooth) {
        mPosition = Math.max(0, msec);
    }

    public void setLastPosition(int msec) {
        mPosition = Math.max(0, msec);
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    public int getDuration() {
        return 0;
    }

    public int getVideoState() {
        return mState;
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    public int getStatebfRelease() {
        return mStateBeforeRelease;
    }

    public int getVideoWidth() {
        return 0;
    }

    /** The video's width over its height; 0 while its size is unknown (always, as nothing is decoded). */
    public float getAspectRatio() {
        return getVideoHeight() == 0 ? 0f : (float) getVideoWidth() / getVideoHeight();
    }

    /** The video is now shown in the screen type: its lifecycle listeners hear it. */
    public void onVideoScreenChanged(DWVideoScreenType screenType) {
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
            l.onVideoScreenChanged(screenType);
        }
    }

    public int getVideoHeight() {
        return 0;
    }

    public int getSurfaceWidth() {
        return mView.getWidth();
    }

    public int getSurfaceHeight() {
        return mView.getHeight();
    }

    public boolean isHitCache() {
        return false;
    }

    public boolean isUseCache() {
        return false;
    }

    public void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener) {
        if (listener != null && !mLifecycleListeners.contains(listener)) {
            mLifecycleListeners.add(listener);
        }
    }

    public void registerIDWVideoLayerListener(IDWVideoLayerListener listener) {
        mLayerListener = listener;
    }

    public void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener) {
        mLoopCompleteListener = listener;
    }

    public void registerIVideoPreCompleteListener(IDWVideoPreCompleteListener listener) {
        mPreCompleteListener = listener;
    }

    public void setSurfaceTextureListener(IDWSurfaceTextureListener listener) {
        mSurfaceTextureListener = listener;
    }

    private void fail() {
        mState = STATE_ERROR;
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mLifecycleListeners)) {
            l.onVideoError(null, 1, 0);
        }
    }
}
