/*
 * Adapts one muted TextureVideoView to the IDWVideo interface. The constructor builds the view
 * with looping fixed, gives it the play context's URL when there is one, and then registers this
 * controller with the DWContext through setVideo. Most calls pass straight through to the view and
 * fall back to 0 or false when the field is null. hitTest, refreshScreen, setVideoLoop, setFov and
 * toggleScreen do no work. startVideo and retryVideo pick their action from the view's state
 * number, or from getStatebfRelease once the view isRecycled.
 */
package com.taobao.avplayer;

import android.text.TextUtils;
import android.view.View;

import com.taobao.avplayer.common.IDWSurfaceTextureListener;
import com.taobao.avplayer.player.TextureVideoView;
import com.taobao.taobaoavsdk.HitTestRequest;
import com.taobao.taobaoavsdk.HitTestResult;

import java.util.List;

public class DWGifVideoViewController implements IDWVideo {

    private DWContext mDWContext;
    private TextureVideoView mTextureVideoView;

    /**
     * The view is built, given its URL and muted before setVideo publishes this controller to the
     * context, so the context never gets a controller without a view.
     */
    public DWGifVideoViewController(DWContext dwContext,boolean isLoop) {
        mDWContext = dwContext;
        init(isLoop);
        mDWContext.setVideo(this);
    }

    private void init(boolean isLoop) {
        // The second argument is false here, while DWHighPerformanceVideoVC passes true for its
        // view.
        mTextureVideoView = new TextureVideoView(mDWContext,false);
        mTextureVideoView.setLooping(isLoop);

        // With an empty or missing URL in the play context, no path is set here and the view has
        // no source until setVideoUrl is called.
        if (!TextUtils.isEmpty(mDWContext.mPlayContext.getVideoUrl())) {
            setVideoUrl(mDWContext.mPlayContext.getVideoUrl());
        }
        // Volume starts at 0, so the view plays silently until setVolume raises it.
        mute();
    }

    @Override
    public void asyncPrepareVideo() {
        if (mTextureVideoView != null) {
            mTextureVideoView.asyncPrepare();
        }
    }

    public boolean canVideoStart() {
        // This returns true for any state number other than 1 and 2, including states left after
        // close or release.
        return mTextureVideoView.getVideoState() != 1
                && mTextureVideoView.getVideoState() != 2;
    }

    @Override
    public void closeVideo() {
        if (mTextureVideoView != null) {
            mTextureVideoView.closeVideo();
        }
    }

    public void destory() {
        if (mTextureVideoView != null) {
            mTextureVideoView.destroy();
        }
    }

    @Override
    public int getCurrentPosition() {
        if (mTextureVideoView != null) {
            return mTextureVideoView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (mTextureVideoView != null) {
            return mTextureVideoView.getDuration();
        }
        return 0;
    }

    boolean getHitCache(){
        // This is false, not an exception, when the view field is null; getUseCache behaves the
        // same way.
        return mTextureVideoView != null && mTextureVideoView.isHitCache();
    }

    @Override
    public int getSurfaceHeight() {
        if (mTextureVideoView != null) {
            return mTextureVideoView.getSurfaceHeight();
        }
        return 0;
    }

    @Override
    public int getSurfaceWidth() {
        if (mTextureVideoView != null) {
            return mTextureVideoView.getSurfaceWidth();
        }
        return 0;
    }

    @Override
    public float getSysVolume() {
        if (mTextureVideoView != null) {
            return mTextureVideoView.getSysVolume();
        }

        return 0;
    }

    boolean getUseCache(){
        return mTextureVideoView != null && mTextureVideoView.isUseCache();
    }

    @Override
    public int getVideoHeight() {
        if (mTextureVideoView != null) {
            return mTextureVideoView.getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getVideoState() {
        // The field is assigned in init during construction, so this read relies on that and has
        // no null fallback.
        return mTextureVideoView.getVideoState();
    }

    @Override
    public int getVideoState2() {
        // After the view isRecycled, this reports the stored getStatebfRelease value instead of
        // the live state, so callers still see the state from before recycling.
        if (mTextureVideoView.isRecycled()) {
            return mTextureVideoView.getStatebfRelease();
        } else {
            return mTextureVideoView.getVideoState();
        }
    }

    @Override
    public int getVideoWidth() {
        if (mTextureVideoView != null) {
            return mTextureVideoView.getVideoWidth();
        }
        return 0;
    }

    public View getView(){
        return mTextureVideoView.getView();
    }

    @Override
    public void instantSeekTo(int mesc) {
        if (mTextureVideoView != null) {
            mTextureVideoView.instantSeekTo(mesc);
        }
    }

    @Override
    public List<HitTestResult> hitTest(List<HitTestRequest> requests) {
        // This always returns null, so callers get no hit-test results from this controller.
        return null;
    }

    @Override
    public void refreshScreen() {

    }

    public void mute() {
        if (mTextureVideoView != null) {
            mTextureVideoView.setVolume(0);
        }
    }

    @Override
    public void pauseVideo() {
        if (mTextureVideoView != null) {
            mTextureVideoView.pauseVideo(false);
        }
    }

    @Override
    public void playVideo() {
        if (mTextureVideoView != null) {
            mTextureVideoView.playVideo();
        }
    }

    @Override
    public void prepareToFirstFrame() {
        if (mTextureVideoView != null) {
            mTextureVideoView.prepareToFirstFrame();
        }
    }

    @Override
    public void registerIDWVideoLayerListener(IDWVideoLayerListener listener) {
        mTextureVideoView.registerIDWVideoLayerListener(listener);
    }

    /**
     * Unlike the public registerIVideoLifecycleListener below, this package-private variant skips
     * registration when the view is null.
     */
    void registerIDWVideoLifecycleListener(IDWVideoLifecycleListener2 listener) {
        if (mTextureVideoView != null) {
            mTextureVideoView.registerIVideoLifecycleListener(listener);
        }
    }

    public void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener) {
        mTextureVideoView.registerIVideoLifecycleListener(listener);
    }

    @Override
    public void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener) {
        mTextureVideoView.registerIVideoLoopCompleteListener(listener);
    }

    public void registerIVideoPreCompleteListener(IDWVideoPreCompleteListener listener) {
        mTextureVideoView.registerIVideoPreCompleteListener(listener);
    }

    @Override
    public void retryVideo() {
        // A restart happens only when the live state is 3, or when a recycled view stored state 3.
        // In every other state the call does nothing.
        if (mTextureVideoView.getVideoState() == 3 || (mTextureVideoView.isRecycled() && mTextureVideoView.getStatebfRelease() == 3)) {
            mTextureVideoView.startVideo();
        }
    }

    @Override
    public void seekTo(int mesc) {
        if (mTextureVideoView != null) {
            mTextureVideoView.seekTo(mesc);
        }
    }

    public void setSurfaceTextureListener(IDWSurfaceTextureListener listener) {
        if (mTextureVideoView != null) {
            mTextureVideoView.setSurfaceTextureListener(listener);
        }
    }

    @Override
    public void setSysVolume(float volume) {
        if (mTextureVideoView != null) {
            mTextureVideoView.setSysVolume(volume);
        }
    }

    void setVideoUrl(String url) {
        // 协议相对地址补全 scheme
        if (url.startsWith("//")) {
            if (mDWContext.mConfigAdapter != null && !mDWContext.mConfigAdapter.useHttpsSchemeForVideoUrl()) {
                url = "http:" + url;
            } else {
                url = "https:" + url;
            }
        }
        mTextureVideoView.setVideoPath(url);
    }

    /**
     * Looping stays as set in the constructor; this override leaves the view untouched.
     */
    @Override
    public void setVideoLoop(boolean loop) {

    }

    public void setVolume(float volume) {
        if (mTextureVideoView != null) {
            mTextureVideoView.setVolume(volume);
        }
    }

    @Override
    public void setFov(float dragX, float dragY, float scale) {

    }

    @Override
    public void startVideo() {
        // In state 4, or when a recycled view stored state 4, playback rewinds to 0 and then
        // resumes with playVideo. Any other state goes to the view's startVideo.
        if (mTextureVideoView.getVideoState() == 4
                || (mTextureVideoView.isRecycled() && mTextureVideoView.getStatebfRelease() == 4)) {
            // A recycled view only gets its last position set to 0, while a live view is sought to
            // 0 directly.
            if (mTextureVideoView.isRecycled()) {
                mTextureVideoView.setLastPosition(0);
            } else {
                mTextureVideoView.seekTo(0);
            }
            playVideo();
        } else {
            mTextureVideoView.startVideo();
        }
    }

    @Override
    public void seekTo(int position, boolean smooth) {
        if (mTextureVideoView != null) {
            mTextureVideoView.seekTo(position, smooth);
        }
    }

    @Override
    public void toggleScreen() {

    }
}
