/*
 * Wraps a MediaPlayViewProxy as a live-stream player that callers configure through a builder and
 * then drive through pass-through methods. Builder setters fill one DWLiveParams holder, and
 * create() settles the using-interface tag before handing that holder to the constructor. The
 * constructor copies every value into a new proxy and, when remote config allows, turns on the RTC
 * playback paths with fallback. After construction almost every public method forwards straight to
 * that single proxy, so the proxy owns all playback state. Lifecycle callbacks from the proxy
 * reach an IDWVideoLifecycleListener2 through an inner adapter that renames them.
 */
package com.taobao.avplayer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;

import com.taobao.adapter.ConfigAdapter;
import com.taobao.adapter.FirstRenderAdapter;
import com.taobao.media.MediaAdapteManager;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.mediaplay.model.MediaLiveInfo;
import com.taobao.mediaplay.model.TBLiveMSGInfo;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.taobaoavsdk.util.AndroidUtils;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DWLiveInstance {
    private final static String COMPONENT_NAME = "dwlive";

    static private String TAG = DWLiveInstance.class.getSimpleName();
    private IMediaPlayLifecycleListener mIMediaPlayLifecycleListener;
    /**
     * Created once in the constructor and never reassigned in this class; every playback, listener
     * and setting call below goes through it.
     */
    private MediaPlayViewProxy mMediaPlayViewProxy;
    /**
     * Last value passed to setUsingInterface, kept alongside the copy forwarded to the proxy.
     */
    private String mUsingInterface;

    /**
     * Adapter registered on the proxy that relays each media-level lifecycle event to the wrapped
     * listener under its video-named counterpart, with arguments passed through unchanged.
     */
    class MyMediaPlayLifecycleListener implements IMediaPlayLifecycleListener {
        private IDWVideoLifecycleListener2 listener;

        /**
         * No null check here; setVideoLifecycleListener2 only builds this adapter around a
         * non-null listener.
         */
        MyMediaPlayLifecycleListener(IDWVideoLifecycleListener2 listener) {
            this.listener = listener;
        }

        @Override
        public void onMediaClose() {
            listener.onVideoClose();
        }

        @Override
        public void onMediaComplete() {
            listener.onVideoComplete();
        }

        @Override
        public void onMediaError(IMediaPlayer mp, int what, int extra) {
            listener.onVideoError(mp, what, extra);
        }

        @Override
        public void onMediaInfo(IMediaPlayer iMediaPlayer, long type, long extra, long msgId, Object object) {
            listener.onVideoInfo(iMediaPlayer, type,extra,msgId,object);
        }

        @Override
        public void onMediaPause(boolean byUser) {
            listener.onVideoPause(byUser);
        }

        @Override
        public void onMediaPlay() {
            listener.onVideoPlay();
        }

        @Override
        public void onMediaPrepared(IMediaPlayer mp) {
            listener.onVideoPrepared(mp);
        }

        @Override
        public void onMediaProgressChanged(int currentPosition, int completedPosition, int duration) {
            listener.onVideoProgressChanged(currentPosition, completedPosition, duration);
        }


        /**
         * Maps the media screen enum to the DWVideoScreenType constant of the same name; any other
         * value, including null, produces no callback at all.
         */
        @Override
        public void onMediaScreenChanged(MediaPlayScreenType screenType) {
            if (screenType == MediaPlayScreenType.NORMAL) {
                listener.onVideoScreenChanged(DWVideoScreenType.NORMAL);
            } else if (screenType == MediaPlayScreenType.PORTRAIT_FULL_SCREEN) {
                listener.onVideoScreenChanged(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
            } else if (screenType == MediaPlayScreenType.LANDSCAPE_FULL_SCREEN) {
                listener.onVideoScreenChanged(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
            }

        }

        @Override
        public void onMediaSeekTo(int pos) {
            listener.onVideoSeekTo(pos);

        }

        @Override
        public void onMediaStart() {
            listener.onVideoStart();
        }
    }

    /**
     * Collects settings into one DWLiveParams before the instance exists, so the proxy receives
     * them all in the constructor rather than through later setters. Every setter except
     * setUsingInterface returns the builder for chaining.
     */
    public static class Builder {
        /**
         * Optional prefix set by setUsingInterface; it is merged into the params only when
         * create() runs.
         */
        protected String mUsingInterface;

        protected DWLiveParams mParams;

        /**
         * Seeds the params with the activity and the base component tag; every other option starts
         * at the DWLiveParams defaults.
         */
        public Builder(Activity context) {
            mParams = new DWLiveParams();
            mParams.mContext = context;
            mParams.mUsingInterface = COMPONENT_NAME;
        }

        /**
         * The constructor reads the params only once, so setters called after create() affect only
         * later create() calls on this builder.
         */
        public DWLiveInstance create() {
            generateUsingInterface();
            return new DWLiveInstance(mParams);
        }

        /**
         * Prefixes the component tag with a dot. For example, setUsingInterface("live") followed
         * by create() gives "live.dwlive". The prefix is then reset to empty, so a second create()
         * keeps "live.dwlive" instead of building "live.live.dwlive".
         */
        protected void generateUsingInterface(){
            if(!TextUtils.isEmpty(mUsingInterface)){
                mParams.mUsingInterface = mUsingInterface + "." + mParams.mUsingInterface;
                mUsingInterface = "";
            }
        }


        public Builder setAccountId(String accountId) {
            mParams.mAccountId = accountId;
            return this;
        }

        public Builder setAudioOnly(boolean audioOnly) {
            mParams.mAudioOnly = audioOnly;
            return this;
        }

        /**
         * Stored as the "from" value, which the constructor forwards to the proxy as the
         * sub-business type.
         */
        public Builder setBizCode(String from) {
            mParams.mFrom = from;
            return this;
        }

        public Builder setBusinessId(String businessId) {
            mParams.mBusinessId = businessId;
            return this;
        }

        public Builder setDecoderTypeH264(int decoderTypeH264) {
            mParams.mDecoderTypeH264 = decoderTypeH264;
            return this;
        }

        public Builder setDecoderTypeH265(int decoderTypeH265) {
            mParams.mDecoderTypeH265 = decoderTypeH265;
            return this;
        }

        public Builder setFeedId(String feedId) {
            mParams.mFeedId = feedId;
            return this;
        }

        public Builder setH265Enable(boolean h265Enable) {
            mParams.mH265Enable = h265Enable;
            return this;
        }

        public Builder setMediaSourceType(String mediaSourceType) {
            mParams.mMediaSourceType = mediaSourceType;
            return this;
        }

        public Builder setMuted(boolean mute) {
            mParams.mMute = mute;
            return this;
        }

        public Builder setPlayExpUTParams(HashMap<String, String> params) {
            mParams.mPlayExpUtParams = params;
            return this;
        }

        public Builder setPlayScenes(String playScenes) {
            mParams.mPlayScenes = playScenes;
            return this;
        }

        public Builder setPlayerType(int playerType) {
            mParams.mPlayerType = playerType;
            return this;
        }

        /**
         * Kept as mHttpHeader and handed to the proxy's setRequestHeader in the constructor.
         */
        public Builder setRequestHeader(HashMap<String, String> requestHeader) {
            mParams.mHttpHeader = requestHeader;
            return this;
        }

        public Builder setScenarioType(int scenarioType) {
            mParams.mScenarioType = scenarioType;
            return this;
        }

        public Builder setShowNoWifiToast(boolean showNoWifiToast) {
            mParams.mShowNoWifiToast = showNoWifiToast;
            return this;
        }

        public Builder setTransH265(boolean transH265) {
            mParams.mTransH265 = transH265;
            return this;
        }

        public Builder setUseArtp(boolean useArtp) {
            mParams.mUseArtp = useArtp;
            return this;
        }

        public Builder setUserId(String userId) {
            mParams.mUserId = userId;
            return this;
        }

        /**
         * Returns void, so it cannot sit inside a setter chain; the prefix only takes effect when
         * create() runs.
         */
        public void setUsingInterface(String usingInterface) {
            mUsingInterface = usingInterface;
        }

        public Builder setVideoAspectRatio(DWAspectRatio videoAspectRatio) {
            mParams.mVideoAspectRatio = videoAspectRatio;
            return this;
        }

        /**
         * The URL is stored in mVideoUrl and passed to the proxy's setVideoPath in the
         * constructor.
         */
        public Builder setVideoPath(String videoUrl) {
            mParams.mVideoUrl = videoUrl;
            return this;
        }
    }

    /**
     * Plain holder passed from Builder to the constructor. Fields the constructor below does not
     * assign keep Java defaults (null, false, 0), so the aspect ratio stays null unless
     * setVideoAspectRatio was called.
     */
    static class DWLiveParams {
        String mAccountId;
        boolean mAudioOnly;
        String mBusinessId;
        Activity mContext;
        int mDecoderTypeH264;
        int mDecoderTypeH265;
        String mFeedId;
        String mFrom;
        HashMap<String, String> mHttpHeader;
        boolean mH265Enable;
        String mMediaSourceType;
        boolean mMute;
        HashMap<String, String> mPlayExpUtParams;
        String mPlayScenes;
        int mPlayerType;
        int mScenarioType;
        boolean mShowNoWifiToast;
        boolean mTransH265;
        boolean mUseArtp;
        protected String mUsingInterface;
        String mUserId;
        DWAspectRatio mVideoAspectRatio;
        String mVideoUrl;
        /**
         * Starting values for the playback options: H.265 enable and trans flags on, the no-Wi-Fi
         * toast shown, audio unmuted, ARTP off, player type 3 and both decoder types 0.
         */
        DWLiveParams() {
            mScenarioType = 0;
            mUseArtp = false;
            mPlayerType = 3;
            mDecoderTypeH265 = 0;
            mDecoderTypeH264 = 0;
            mShowNoWifiToast = true;
            mTransH265 = true;
            mH265Enable = true;
            mMute = false;
        }
    }

    /**
     * Package-private, so instances come from Builder.create(). Copies each param into a freshly
     * built proxy, so every setting is in place before any setup or start call can reach it.
     */
    DWLiveInstance(DWLiveParams params) {
        mMediaPlayViewProxy = new MediaPlayViewProxy(params.mContext, false, params.mBusinessId);
        mMediaPlayViewProxy.setUsingInterface(params.mUsingInterface);
        mMediaPlayViewProxy.setScenarioType(params.mScenarioType);
        mMediaPlayViewProxy.setSubBusinessType(params.mFrom);
        mMediaPlayViewProxy.setPlayScenes(params.mPlayScenes);
        mMediaPlayViewProxy.setFeedId(params.mFeedId);
        mMediaPlayViewProxy.setMediaSourceType(params.mMediaSourceType);
        mMediaPlayViewProxy.setUseArtp(params.mUseArtp);
        mMediaPlayViewProxy.setPlayerType(params.mPlayerType);
        mMediaPlayViewProxy.setDecoderTypeH265(params.mDecoderTypeH265);
        mMediaPlayViewProxy.setDecoderTypeH264(params.mDecoderTypeH264);
        mMediaPlayViewProxy.setShowNoWifiToast(params.mShowNoWifiToast);
        mMediaPlayViewProxy.setMuted(params.mMute);
        mMediaPlayViewProxy.setVideoPath(params.mVideoUrl);
        mMediaPlayViewProxy.setAccountId(params.mAccountId);
        mMediaPlayViewProxy.setUserId(params.mUserId);
        mMediaPlayViewProxy.setTransH265(params.mTransH265);
        mMediaPlayViewProxy.setH265Enable(params.mH265Enable);
        mMediaPlayViewProxy.addPlayExpUtParams(params.mPlayExpUtParams);
        // Converts between the two aspect-ratio enums by ordinal: the DWAspectRatio constant at
        // position N selects the MediaAspectRatio constant at position N. Both enums must
        // therefore keep the same order, and MediaAspectRatio needs at least as many constants.
        mMediaPlayViewProxy.setMediaAspectRatio(MediaAspectRatio.values()[params.mVideoAspectRatio.ordinal()]);
        mMediaPlayViewProxy.setRequestHeader(params.mHttpHeader);
        mMediaPlayViewProxy.setAudioOnly(params.mAudioOnly);
        //是否直接使用rtc播放
        ConfigAdapter configAdapter = MediaAdapteManager.mConfigAdapter;
        // The three RTC setters run only when a global config adapter is registered and the
        // DWInteractive/useRtcliveByDefault value, looked up with "true" as the default, parses as
        // true. With no adapter none of them is called.
        if (configAdapter != null
                && AndroidUtils.parseBoolean(configAdapter.getConfig("DWInteractive", "useRtcliveByDefault", "true"))) {
            //是否走bfrtc
            mMediaPlayViewProxy.setUseBfrtc(true);
            //是否走rtclive
            mMediaPlayViewProxy.setUseRtcLive(true);
            //当bfrtc失败或者rtclive失败就降级
            mMediaPlayViewProxy.setAutoDegradedWhenError(true);
        }
    }


    public void addPlayExpUtParams(HashMap<String, String> params) {
        mMediaPlayViewProxy.addPlayExpUtParams(params);
    }

    public void callWithMsg(Map<String, String> msg) {
        mMediaPlayViewProxy.callWithMsg(msg);
    }

    public void changeQuality(int qualityLevel) {
        mMediaPlayViewProxy.changeQuality(qualityLevel);
    }

    public void destroy() {
        mMediaPlayViewProxy.destroy();
    }

    /**
     * Unlike most methods here, checks the proxy for null and then returns null; otherwise returns
     * whatever map the proxy reports.
     */
    public Map<String, String> getPlayerQos() {
        Map<String, String> map = null;
        if (mMediaPlayViewProxy != null) {
            map = mMediaPlayViewProxy.getPlayerQos();
        }
        return map;
    }

    public int getVideoHeight() {
        return mMediaPlayViewProxy.getVideoHeight();
    }

    public String getVideoPlayUrl() {
        return mMediaPlayViewProxy.getVideoPlayUrl();
    }

    public int getVideoState() {
        return mMediaPlayViewProxy.getVideoState();
    }

    public int getVideoWidth() {
        return mMediaPlayViewProxy.getVideoWidth();
    }

    public View getView() {
        return mMediaPlayViewProxy.getView();
    }

    public boolean isPlaying() {
        return mMediaPlayViewProxy.isPlaying();
    }

    public void pause() {
        mMediaPlayViewProxy.pause();
    }

    public void registerOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mMediaPlayViewProxy.registerOnCompletionListener(l);
    }

    public void registerOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mMediaPlayViewProxy.registerOnErrorListener(l);
    }

    public void registerOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mMediaPlayViewProxy.registerOnInfoListener(l);
    }

    public void registerOnPauseListener(TaoLiveVideoView.OnPauseListener l) {
        mMediaPlayViewProxy.registerOnPauseListener(l);
    }

    public void registerOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mMediaPlayViewProxy.registerOnPreparedListener(l);
    }

    public void registerOnStartListener(TaoLiveVideoView.OnStartListener l) {
        mMediaPlayViewProxy.registerOnStartListener(l);
    }

    public void release() {
        mMediaPlayViewProxy.release();
    }

    public void setAccountId(String accountId) {
        mMediaPlayViewProxy.setAccountId(accountId);
    }

    public void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener l) {
        mMediaPlayViewProxy.setAudioFocusChangeListener(l);
    }

    public void setCoverImg(Drawable coverImg, boolean keepOldData) {
        mMediaPlayViewProxy.setCoverImg(coverImg, keepOldData);
    }

    public void setDecoderTypeH264(int decoderTypeH264) {
        mMediaPlayViewProxy.setDecoderTypeH264(decoderTypeH264);
    }

    public void setDecoderTypeH265(int decoderTypeH265) {
        mMediaPlayViewProxy.setDecoderTypeH265(decoderTypeH265);
    }

    public void setFeedId(String feedId) {
        mMediaPlayViewProxy.setFeedId(feedId);
    }

    /**
     * Null-checked like getPlayerQos; with no proxy the adapter is silently dropped.
     */
    public void setFirstRenderAdapter(FirstRenderAdapter firstRenderAdapter) {
        if (mMediaPlayViewProxy != null) {
            mMediaPlayViewProxy.setFirstRenderAdapter(firstRenderAdapter);
        }
    }

    public void setH265Enable(boolean h265Enable) {
        mMediaPlayViewProxy.setH265Enable(h265Enable);
    }

    public void setLowDeviceFirstRender(boolean isLowDeviceFirstRender) {
        mMediaPlayViewProxy.setLowDeviceFirstRender(isLowDeviceFirstRender);
    }

    public void setMediaInfoData(MediaLiveInfo mediaLiveInfo, String from) {
        mMediaPlayViewProxy.setMediaInfoData(mediaLiveInfo, from);
    }

    public void setMediaSourceType(String mediaSourceType) {
        mMediaPlayViewProxy.setMediaSourceType(mediaSourceType);
    }

    public void setMuted(boolean mutedEnable) {
        mMediaPlayViewProxy.setMuted(mutedEnable);
    }

    public void setPlayerType(int playerType) {
        mMediaPlayViewProxy.setPlayerType(playerType);
    }

    public void setPropertyFloat(int id, float value) {
        mMediaPlayViewProxy.setPropertyFloat(id, value);
    }

    public void setPropertyLong(int id, float value) {
        mMediaPlayViewProxy.setPropertyLong(id, value);
    }

    public void setShowNoWifiToast(boolean show) {
        mMediaPlayViewProxy.setShowNoWifiToast(show);
    }

    public void setSubBusinessType(String subBizType) {
        mMediaPlayViewProxy.setSubBusinessType(subBizType);
    }

    public void setSurfaceListener(TaoLiveVideoView.SurfaceListener l) {
        mMediaPlayViewProxy.setSurfaceListener(l);
    }

    public void setTBLiveMSGInfo(TBLiveMSGInfo tbMSGInfo) {
        mMediaPlayViewProxy.setTBLiveMSGInfo(tbMSGInfo);
    }

    public void setTransH265(boolean transH265) {
        mMediaPlayViewProxy.setTransH265(transH265);
    }

    public void setUseArtp(boolean useArtp) {
        mMediaPlayViewProxy.setUseArtp(useArtp);
    }

    public void setUserId(String userId) {
        mMediaPlayViewProxy.setUserId(userId);
    }

    /**
     * Updates both the local copy and the proxy. Unlike the builder path, the value is forwarded
     * as given, with no component tag appended.
     */
    public void setUsingInterface(String usingInterface) {
        this.mUsingInterface = usingInterface;
        mMediaPlayViewProxy.setUsingInterface(usingInterface);
    }

    /**
     * Uses the same ordinal mapping as the constructor, so the same ordering rule between the two
     * enums applies.
     */
    public void setVideoAspectRatio(DWAspectRatio videoAspectRatio) {
        int ordinal = videoAspectRatio.ordinal();
        mMediaPlayViewProxy.setMediaAspectRatio(MediaAspectRatio.values()[ordinal]);
    }

    /**
     * Each non-null listener gets a fresh adapter that replaces any earlier one on the proxy.
     * Passing null clears the field and hands null to the proxy.
     */
    public void setVideoLifecycleListener2(IDWVideoLifecycleListener2 listener2) {
        if (listener2 != null) {
            mIMediaPlayLifecycleListener = new MyMediaPlayLifecycleListener(listener2);
            mMediaPlayViewProxy.setIMediaPlayLifecycleListener(mIMediaPlayLifecycleListener);
        } else {
            mIMediaPlayLifecycleListener = null;
            mMediaPlayViewProxy.setIMediaPlayLifecycleListener(mIMediaPlayLifecycleListener);
        }
    }

    public void setVideoPath(String path) {
        mMediaPlayViewProxy.setVideoPath(path);
    }

    public void setup() {
        mMediaPlayViewProxy.setup();
    }

    public void start() {
        mMediaPlayViewProxy.start();
    }

    public void unregisterOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mMediaPlayViewProxy.unregisterOnCompletionListener(l);
    }

    public void unregisterOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mMediaPlayViewProxy.unregisterOnErrorListener(l);
    }

    public void unregisterOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mMediaPlayViewProxy.unregisterOnInfoListener(l);
    }

    public void unregisterOnPauseListener(TaoLiveVideoView.OnPauseListener l) {
        mMediaPlayViewProxy.unregisterOnPauseListener(l);
    }

    public void unregisterOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mMediaPlayViewProxy.unregisterOnPreparedListener(l);
    }

    public void unregisterOnStartListener(TaoLiveVideoView.OnStartListener l) {
        mMediaPlayViewProxy.unregisterOnStartListener(l);
    }
}
