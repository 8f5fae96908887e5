/*
 * Wraps a high-performance video in a host view and turns its playback events into lifecycle
 * stages for a single listener. The constructor builds the video from the DWContext's settings and
 * registers it back into that context; after that, most methods pass straight through to the
 * video. onVideoStart and onVideoPlay are the only video callbacks that do anything, and destroy
 * releases the video and drops the lifecycle listener.
 */
package com.taobao.avplayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.adapter.FirstRenderAdapter;
import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.taobaoavsdk.cache.PreDownloadManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The video of a high-performance instance: it makes the DWContext's video (a
 * {@link DWHighPerformanceVideoVC} on the context's URL, loop, mute and volume), shows it in its
 * view, and moves the lifecycle from BEFORE to MID once the video starts playing.
 */
class DWHighPerformanceVideoController implements IDWVideoLifecycleListener2 {
    private final DWContext mDWContext;
    private final DWHighPerformanceVideoVC mVideo;
    private final FrameLayout mHost;
    private IDWLifecycleListener mLifecycleListener;
    /**
     * Starts at BEFORE; this class itself only ever moves it to MID, and other stages come only
     * through setLifecycleType.
     */
    private DWLifecycleType mLifecycleType = DWLifecycleType.BEFORE;
    private IDWMutedChangeListener mMutedChangeListener;
    private IDWRootViewClickListener mRootViewClickListener;

    DWHighPerformanceVideoController(DWContext dwContext) {
        mDWContext = dwContext;
        mVideo = new DWHighPerformanceVideoVC(dwContext, dwContext.mLoop);
        // Registering the video in the context lets other components that hold the context reach
        // it through getVideo.
        dwContext.setVideo(mVideo);
        mVideo.registerIVideoLifecycleListener(this);
        mVideo.setVideoSource(dwContext.mPlayContext.getVideoUrl(), true);
        // Mute wins over volume: with mute on and volume 0.5, only mute is applied. The volume is
        // -1 when none was given, so only values of 0 or more are passed on.
        if (dwContext.isMute()) {
            mVideo.mute(true);
        } else if (dwContext.getVolume() >= 0) {
            mVideo.setVolume(dwContext.getVolume());
        }
        mHost = new FrameLayout(dwContext.getActivity());
        mHost.addView(mVideo.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A click on the host is forwarded only while a root-view click listener is set.
        mHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRootViewClickListener != null) {
                    mRootViewClickListener.hook();
                }
            }
        });
    }

    View getView() {
        return mHost;
    }

    void registerLifecycle(IDWLifecycleListener listener) {
        // One listener at a time; a new registration replaces the old one.
        mLifecycleListener = listener;
    }

    /** Moves the video to the lifecycle stage and tells the registered listener. */
    void setLifecycleType(DWLifecycleType lifecycleType) {
        mLifecycleType = lifecycleType;
        // The listener is told even when the stage is unchanged.
        if (mLifecycleListener != null) {
            mLifecycleListener.onLifecycleChanged(lifecycleType);
        }
    }

    void setRootViewClickListener(IDWRootViewClickListener listener) {
        mRootViewClickListener = listener;
    }

    void setIDWMutedChangeListener(IDWMutedChangeListener listener) {
        mMutedChangeListener = listener;
    }

    void setIVideoSeekCompleteListener(IDWVideoSeekCompleteListener listener) {
        mVideo.setIVideoSeekCompleteListener(listener);
    }

    void setFirstRenderAdapter(FirstRenderAdapter adapter) {
        mVideo.setFirstRenderAdapter(adapter);
    }

    void setVideoBackgroundColor(int color) {
        mHost.setBackgroundColor(color);
    }

    void mute(boolean mute) {
        mVideo.mute(mute);
        // The mute listener hears every call with the requested state, whether or not it changed.
        if (mMutedChangeListener != null) {
            mMutedChangeListener.onMutedChange(mute);
        }
    }

    void asyncPrepareVideo() {
        mVideo.asyncPrepareVideo();
    }

    void prepareToFirstFrame() {
        mVideo.prepareToFirstFrame();
    }

    void startVideo() {
        mVideo.startVideo();
    }

    void playVideo() {
        mVideo.playVideo();
    }

    void pauseVideo() {
        mVideo.pauseVideo();
    }

    void closeVideo() {
        mVideo.closeVideo();
    }

    /** Plays the video again from its start. */
    void replay() {
        // Seeks first so that playing resumes from position 0 rather than from where the video
        // stopped.
        mVideo.seekTo(0);
        mVideo.playVideo();
    }

    void seekTo(int position) {
        mVideo.seekTo(position);
    }

    void seekTo(int position, boolean smooth) {
        mVideo.seekTo(position, smooth);
    }

    void setVideoLoop(boolean loop) {
        mVideo.setVideoLoop(loop);
    }

    void setPlayRate(float rate) {
        mVideo.setPlayRate(rate);
    }

    boolean isPlaying() {
        return mVideo.getVideoState() == 1;
    }

    String getVideoToken() {
        return mVideo.getVideoToken();
    }

    Map<String, String> getPlayerQos() {
        return mVideo.getPlayerQos();
    }

    void callWithMsg(Map<String, String> msg) {
        mVideo.callWithMsg(msg);
    }

    /** Plays on in another scene: the scene and its tracking go to the context; retry restarts a failed video. */
    void switchPlayerScene(String playerScene, boolean retry, Map<String, String> utParams) {
        mDWContext.setPlayScenes(playerScene);
        // The context ignores a null map; non-null entries overwrite keys already there.
        mDWContext.addPlayExpUtParams(utParams);
        if (retry) {
            mVideo.retryVideo();
        }
    }

    /** Asks for the first size bytes of the video ahead of playing. */
    void preDownload(int size) {
        try {
            // For size 512000, the request is a videoInfoList array holding one object with the
            // context's video URL and size 512000, handed to PreDownloadManager.preLoad with the
            // activity.
            JSONObject video = new JSONObject().put("url", mDWContext.mPlayContext.getVideoUrl()).put("size", size);
            PreDownloadManager.preLoad(mDWContext.getActivity(), new JSONObject().put("videoInfoList", new JSONArray().put(video)));
        } catch (JSONException e) {
            // a URL and a size always make a valid object
        }
    }

    void destroy() {
        mVideo.destroy();
        // Dropping the listener keeps late video events from reporting stage changes after
        // destroy.
        mLifecycleListener = null;
    }

    @Override
    public void onVideoStart() {
        // Every start notifies, even when the stage is already MID.
        setLifecycleType(DWLifecycleType.MID);
    }

    @Override
    public void onVideoPlay() {
        // A resume after a pause finds MID already set and stays silent; a play that arrives
        // before any start still moves the stage out of BEFORE.
        if (mLifecycleType != DWLifecycleType.MID) {
            setLifecycleType(DWLifecycleType.MID);
        }
    }

    /**
     * The remaining events leave the lifecycle stage unchanged.
     */
    @Override
    public void onVideoPause(boolean byUser) {
    }

    @Override
    public void onVideoSeekTo(int position) {
    }

    @Override
    public void onVideoPrepared(Object mp) {
    }

    @Override
    public void onVideoProgressChanged(int currentPosition, int bufferPosition, int duration) {
    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType screenType) {
    }

    @Override
    public void onVideoInfo(Object mp, long what, long extra, long msgId, Object obj) {
    }

    @Override
    public void onVideoError(Object mp, int what, int extra) {
    }

    @Override
    public void onVideoClose() {
    }

    @Override
    public void onVideoComplete() {
    }
}
