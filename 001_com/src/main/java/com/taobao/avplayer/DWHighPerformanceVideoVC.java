/*
 * Runs a TextureVideoView built with its second argument true, passing the context's video token
 * when no ad is needed. It also listens to that view's lifecycle to ramp volume up gradually.
 * setVideoSource adds a scheme to protocol-relative URLs, can append server bit-rate query
 * parameters for the "TBVideo" source, and attaches monitor data before setting the path. mMute,
 * mVolume, mVolumeFadeIn, mFadeInCount and mVolumeRun form the shared fade-in state: mute and
 * setVolume arm and seed it, and onVideoPlay or onVideoStart run it on mHandler. Start and retry
 * decisions combine the view's state number, its stored getStatebfRelease value and whether a
 * token is present.
 */
package com.taobao.avplayer;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.taobao.adapter.FirstRenderAdapter;
import com.taobao.avplayer.common.DWScreenOrientationListenerImp;
import com.taobao.avplayer.player.BaseVideoView;
import com.taobao.avplayer.player.TextureVideoView;
import com.taobao.taobaoavsdk.HitTestRequest;
import com.taobao.taobaoavsdk.HitTestResult;
import com.taobao.taobaoavsdk.util.DWLogUtils;
import com.taobao.taobaoavsdk.util.TBAVNetworkUtils;

import java.net.URI;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.InnerStartFuncListener;

/**
 * 高性能的视频播放在该类中实现
 */
class DWHighPerformanceVideoVC implements IDWVideo, IDWVideoLifecycleListener2 {
    private static final String TAG = "DWHighPerformanceVideoVC";


    /**
     * This is set by mute(true) and cleared by mute(false) or by a nonzero setVolume while the
     * ramp is armed. When true it blocks the ramp, and retryVideo reapplies volume 0.
     */
    private boolean mMute;//禁音标志
    /**
     * This is the full target level the ramp climbs to. It is set by setVolume, or to
     * BaseVideoView.VOLUME_MULTIPLIER by mute(false).
     */
    private float mVolume;
    DWScreenOrientationListenerImp.Orientation mOrientation;
    private OnStartListener mOnStartListener;
    private Runnable mVolumeRun;
    /**
     * The ramp is armed while this is true. It starts true, mute(true) sets it again, and
     * volumeFadeIn clears it, so each arming gives at most one ramp.
     */
    private boolean mVolumeFadeIn = true;
    /**
     * This counts completed ramp steps, from 0 up to 4.
     */
    private int mFadeInCount = 0;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so ramp steps run on
     * that thread.
     */
    private Handler mHandler = new Handler();
    private RetryListener mRetryListener;
    /**
     * 上下文对象
     */
    private DWContext mDWContext;
    /**
     * 播放的View
     */
    private BaseVideoView mVideoView;


    /**
     * 构造函数
     *
     * @param dwContext 上下文入口，获取属性
     */
    DWHighPerformanceVideoVC(DWContext dwContext, boolean isLoop) {
        mDWContext = dwContext;
        // The token-less constructor is used when an ad is needed or the token is empty; otherwise
        // the token goes to the view.
        if (mDWContext.needAD() || TextUtils.isEmpty(mDWContext.getVideoToken())) {
            mVideoView = new TextureVideoView(mDWContext, true);
        } else {
            mVideoView = new TextureVideoView(mDWContext, true, mDWContext.getVideoToken());
        }
        mVideoView.setLooping(isLoop);
        // Registering itself is what makes onVideoPlay and onVideoStart run the volume fade-in.
        mVideoView.registerIVideoLifecycleListener(this);
    }

    /**
     * 声音缓慢加大
     */
    private void volumeFadeIn() {
        // Every 500 ms a step sets volume to mVolume*(0.2+0.2*count). With mVolume 1 that gives
        // 0.4, 0.6, 0.8 and 1.0 at 0.5, 1, 1.5 and 2 s, and after step 4 nothing more is posted.
        // The single Runnable is created lazily and reused by later rampings.
        if (!mMute && mVolume != 0 && mVolumeFadeIn) {
            mVolumeFadeIn = false;
            mFadeInCount = 0;
            if (mVolumeRun == null) {
                mVolumeRun = new Runnable() {
                    @Override
                    public void run() {
                        mFadeInCount++;
                        mVideoView.setVolume(mVolume * (0.2f + mFadeInCount * 0.2f));
                        if (mFadeInCount < 4) {
                            mHandler.postDelayed(mVolumeRun, 500);
                        }
                    }
                };
            }
            mHandler.postDelayed(mVolumeRun, 500);
        }
    }

    /**
     * 追加自动码率参数
     *
     * @param uriStr 原始的播放链接
     * @return 拼装了服务端动态码率后的链接
     * @throws Exception 异常信息
     */

    public String appendRateAutoUri(String uriStr) throws Exception {
        // Only the "TBVideo" source gets parameters. Any other source returns the input unchanged,
        // without parsing.
        if (!"TBVideo".equals(mDWContext.getVideoSource())) {
            return uriStr;
        }
        // Parsing first makes a malformed URL throw URISyntaxException before any parameters are
        // built.
        URI uri = new URI(uriStr);

        StringBuilder sb = new StringBuilder(50);
        // The parameters are SOS=Android always, then SNet, SBizCode and SRid, each only when its
        // value is nonempty. SRid is the current milliseconds followed directly by the utdid.
        sb.append("SOS")
          .append("=")
          .append("Android");
        String net = TBAVNetworkUtils.getNetworkType(mDWContext.mNetworkUtilsAdapter, mDWContext.getActivity());
        if (!TextUtils.isEmpty(net)) {
            sb.append("&")
              .append("SNet")
              .append("=")
              .append(net);
        }
        if (!TextUtils.isEmpty(mDWContext.mFrom)) {
            sb.append("&")
              .append("SBizCode").append("=")
              .append(mDWContext.mFrom);
        }
        String utdid = mDWContext.mConfigParamsAdapter != null
                ? mDWContext.mConfigParamsAdapter.getUtdid(mDWContext.getActivity()) : null;
        if (mDWContext.mConfigParamsAdapter != null && !TextUtils.isEmpty(utdid)) {
            sb.append("&")
              .append("SRid").append("=")
              .append(System.currentTimeMillis()).append(utdid);
        }
        String query = uri.getRawQuery();
        // The multi-argument URI constructor throws URISyntaxException on bad input.
        // setVideoSource catches that and keeps the url without these parameters.
        // Only the appended parameters are quoted; the existing raw query is kept as given.
        String added = new URI(null, null, null, sb.toString(), null).getRawQuery();
        int hash = uriStr.indexOf('#');
        String base = hash < 0 ? uriStr : uriStr.substring(0, hash);
        String fragment = hash < 0 ? "" : uriStr.substring(hash);
        return base + (query == null ? "?" : "&") + added + fragment;
    }

    @Override
    public void asyncPrepareVideo() {
        mVideoView.asyncPrepare();
    }

    public void callWithMsg(Map<String, String> controlProperties) {
        // The constructor only ever assigns a TextureVideoView, which is why this cast and the
        // ones in the listener setters hold.
        if (mVideoView != null) {
            ((TextureVideoView) mVideoView).callWithMsg(controlProperties);
        }
    }

    @Override
    public void closeVideo() {
        mVideoView.closeVideo();
    }

    public void destroy() {
        mVideoView.destroy();
        // Removing every pending callback also stops a ramp in progress, so no later step sets
        // volume on the destroyed view.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    BaseVideoView getBaseVideoView() {
        return mVideoView;
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mVideoView.getDuration();
    }

    public Map<String, String> getPlayerQos() {
        if (mVideoView != null) {
            return mVideoView.getPlayerQos();
        }
        return null;
    }

    @Override
    public int getSurfaceHeight() {
        return mVideoView.getSurfaceHeight();
    }

    @Override
    public int getSurfaceWidth() {
        return mVideoView.getSurfaceWidth();
    }


    @Override
    public float getSysVolume() {
        return mVideoView.getSysVolume();
    }

    @Override
    public int getVideoHeight() {
        return mVideoView.getVideoHeight();
    }

    @Override
    public int getVideoState() {
        return mVideoView.getVideoState();
    }

    @Override
    public int getVideoState2() {
        if (mVideoView.isRecycled()) {
            return mVideoView.getStatebfRelease();
        } else {
            return mVideoView.getVideoState();
        }
    }

    public String getVideoToken() {
        return mVideoView != null ? mVideoView.getToken() : null;
    }

    @Override
    public int getVideoWidth() {
        return mVideoView.getVideoWidth();
    }

    View getView() {
        return mVideoView.getView();
    }

    @Override
    public List<HitTestResult> hitTest(List<HitTestRequest> requests) {
        if (mVideoView != null) {
            return mVideoView.hitTest(requests);
        }
        return null;
    }

    @Override
    public void instantSeekTo(int mesc) {
        mVideoView.instantSeekTo(mesc);
    }

    public boolean isCompleteHitCache() {
        return mVideoView != null && mVideoView.isCompleteHitCache();
    }

    public boolean isHitCache() {
        return mVideoView != null && mVideoView.isHitCache();
    }

    public boolean isUseCache() {
        return mVideoView != null && mVideoView.isUseCache();
    }

    /**
     * 静音
     *
     * @param mute true/false 开启和关闭标识
     */
    public void mute(boolean mute) {
        // Any pending ramp step is cancelled first. mute(true) sets volume 0 and re-arms the ramp.
        // mute(false) sets the target to VOLUME_MULTIPLIER: if the ramp is armed it starts at 20%
        // and climbs at once in state 1, or else at the next play or start callback; otherwise
        // full volume applies immediately.
        mHandler.removeCallbacks(mVolumeRun);
        if (mute) {
            mVolumeFadeIn = true;
            mVideoView.setVolume(0);
            mMute = mute;
        } else {
            mVolume = BaseVideoView.VOLUME_MULTIPLIER;
            mMute = mute;
            if (mVolumeFadeIn) {
                mVideoView.setVolume(mVolume * 0.2f);
                if (mVideoView.getVideoState() == 1) {
                    volumeFadeIn();
                }
            } else {
                mVideoView.setVolume(mVolume);
            }
        }
    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError(Object who, int extra, int msg) {

    }

    @Override
    public void onVideoInfo(Object who, long what, long extra, long info1, Object info2) {

    }

    @Override
    public void onVideoPause(boolean isComplete) {

    }

    @Override
    public void onVideoPlay() {
        // Both onVideoPlay and onVideoStart call this, but the armed flag keeps it to one ramp per
        // arming.
        volumeFadeIn();
    }

    @Override
    public void onVideoPrepared(Object obj) {
    }

    @Override
    public void onVideoProgressChanged(int duration, int currentPosition, int percentage) {
    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType newScreenType) {
    }

    @Override
    public void onVideoSeekTo(int postion) {
    }

    @Override
    public void onVideoStart() {
        volumeFadeIn();
    }

    @Override
    public void pauseVideo() {
        mVideoView.pauseVideo(false);
    }

    @Override
    public void playVideo() {
        mVideoView.playVideo();
    }

    @Override
    public void prepareToFirstFrame() {
        mVideoView.prepareToFirstFrame();
    }

    @Override
    public void refreshScreen() {
        if (mVideoView != null){
            mVideoView.refreshScreen();
        }
    }

    @Override
    public void registerIDWVideoLayerListener(IDWVideoLayerListener listener) {
        mVideoView.registerIDWVideoLayerListener(listener);
    }

    public void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener) {
        mVideoView.registerIVideoLifecycleListener(listener);
    }

    public void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener) {
        mVideoView.registerIVideoLoopCompleteListener(listener);
    }

    @Override
    public void registerIVideoPreCompleteListener(IDWVideoPreCompleteListener listener) {
        mVideoView.registerIVideoPreCompleteListener(listener);
    }

    @Override
    public void retryVideo() {
        // Retry runs when the state is 3, when both the URL and the token are empty, or when a
        // recycled view stored state 3. The RetryListener is notified before the restart.
        if (mVideoView.getVideoState() == 3
                || (TextUtils.isEmpty(mDWContext.mPlayContext.getVideoUrl()) && TextUtils.isEmpty(mDWContext.getVideoToken()))
                || (mVideoView.isRecycled() && mVideoView.getStatebfRelease() == 3)) {
            if (mRetryListener != null) {
                mRetryListener.retry();
            }
            mVideoView.startVideo();
            // When muted, volume is set back to 0 after the restart.
            if (mMute) {
                mVideoView.setVolume(0);
            }
        }
    }

    @Override
    public void seekTo(int mesc) {
        mVideoView.seekTo(mesc);
    }

    public void setFirstRenderAdapter(FirstRenderAdapter firstRenderAdapter) {
        if (mVideoView != null) {
            ((TextureVideoView) mVideoView).setFirstRenderAdapter(firstRenderAdapter);
        }
    }

    @Override
    public void setFov(float dragX, float dragY, float scale) {
        if (mVideoView != null) {
            mVideoView.setFov(dragX, dragY, scale);
        }
    }

    public void setIVideoSeekCompleteListener(IDWVideoSeekCompleteListener listener) {
        if (mVideoView != null && mVideoView instanceof TextureVideoView) {
            ((TextureVideoView) mVideoView).registerIVideoSeekCompleteListener(listener);
        }
    }

    public void setInnerStartFuncListener(InnerStartFuncListener listener) {
        if (mVideoView != null) {
            ((TextureVideoView) mVideoView).setInnerStartFuncListener(listener);
        }
    }

    void setOnStartListener(OnStartListener listener) {
        mOnStartListener = listener;
    }

    public void setPlayRate(float rate) {
        mVideoView.setPlayRate(rate);
    }

    /**
     * 设置重试的时候的监听器
     *
     * @param retryListener
     */
    public void setRetryListener(RetryListener retryListener) {
        mRetryListener = retryListener;
    }

    @Override
    public void setSysVolume(float volume) {
        mVideoView.setSysVolume(volume);
    }

    @Override
    public void setVideoLoop(boolean loop) {
        if (mVideoView != null) {
            mVideoView.setLooping(loop);
        }
    }

    /**
     * 设置视频源
     *
     * @param vdInfo 视频信息
     * @param autoRate 是否追加自动码率参数
     */
    void setVideoSource(String vdInfo, boolean autoRate) {
        // An empty source is only logged; the view keeps whatever path it had.
        if (TextUtils.isEmpty(vdInfo)) {
            if (mDWContext != null) {
                DWLogUtils.e(mDWContext.mTlogAdapter, "setVideoSource## sorry  VideoSource is Empty  ");
            }
            return;
        }
        // A local video path goes to the view as is, with no scheme, no rate parameters and no
        // monitor data.
        if (mDWContext.mPlayContext.mLocalVideo) {
            mVideoView.setVideoPath(vdInfo);
            return;
        }
        // 协议相对地址补全 scheme
        if (vdInfo.startsWith("//")) {
            if (mDWContext.mConfigAdapter != null && !mDWContext.mConfigAdapter.useHttpsSchemeForVideoUrl()) {
                vdInfo = "http:" + vdInfo;
            } else {
                vdInfo = "https:" + vdInfo;
            }
        }
        //追加自动码率参数
        if (autoRate) {
            try {
                vdInfo = appendRateAutoUri(vdInfo);
            } catch (Throwable t) {
                if (mDWContext != null) {
                    DWLogUtils.e(mDWContext.mTlogAdapter, " URL illegal " + t.getMessage());
                }
            }
        }
        // Monitor data from getUTParams is set before the path.
        mVideoView.setMonitorData(mDWContext.getUTParams());
        //设置数据源
        mVideoView.setVideoPath(vdInfo);
    }

    @Override
    public void setVolume(float volume) {
        // A pending ramp step is cancelled and mVolume updated, so a later ramp climbs to the new
        // level.
        mHandler.removeCallbacks(mVolumeRun);
        mVolume = volume;
        // While the fade-in is armed, a nonzero volume starts at 20% and the ramp raises it
        // to the full value, at once in state 1, else at the next play or start callback.
        // Zero is applied as is.
        if (mVolumeFadeIn && mVolume != 0) {
            // Clearing mMute lets volumeFadeIn's guard pass for this new nonzero level.
            mMute = false;
            mVideoView.setVolume(volume * 0.2f);
            if (mVideoView.getVideoState() == 1) {
                volumeFadeIn();
            }
        } else {
            mVideoView.setVolume(volume);
        }
    }

    @Override
    public void startVideo() {
        // Without a token, start only when the state is neither 1 nor 2. With a token, start
        // whenever the state is not 1, so state 2 with a token still starts.
        if ((mVideoView.getVideoState() != 1 && mVideoView.getVideoState() != 2
                || !TextUtils.isEmpty(mDWContext.getVideoToken()))
                && (TextUtils.isEmpty(mDWContext.getVideoToken()) || mVideoView.getVideoState() != 1)) {
            //开始视频播放
            startVideoInner();
        }
    }

    void startVideoInner() {
        // States 5 and 8, or any token, go straight to the view's startVideo. State 4, or a
        // recycled view that stored 4, rewinds to 0 through setLastPosition or seekTo and then
        // plays. All other states also call startVideo.
        if (mVideoView.getVideoState() == 5 || mVideoView.getVideoState() == 8 || !TextUtils.isEmpty(mDWContext.getVideoToken())) {
            mVideoView.startVideo();
        } else if (mVideoView.getVideoState() == 4
                || (mVideoView.isRecycled() && mVideoView.getStatebfRelease() == 4)) {
            if (mVideoView.isRecycled()) {
                mVideoView.setLastPosition(0);
            } else {
                mVideoView.seekTo(0);
            }
            playVideo();
        } else {
            mVideoView.startVideo();
        }
    }

    @Override
    public void toggleScreen() {

    }

    public void videoPlayError() {
        if (mVideoView != null) {
            mVideoView.videoPlayError();
        }
    }

    @Override
    public void seekTo(int mesc, boolean smooth) {
        mVideoView.seekTo(mesc, smooth);
    }


    /**
     * setOnStartListener stores the implementation in mOnStartListener.
     */
    interface OnStartListener {
        void start();
    }


    /**
     * retryVideo calls this right before it restarts the view.
     */
    interface RetryListener {
        /**
         * 进行视屏播放重试
         */
        void retry();
    }
}
