/*
 * Embeds a video player in a Weex page and bridges it to JavaScript. Weex props are stored in
 * fields first. onCreated, setup or reload then calls initMediaPlayer, which packs those fields
 * into an EngineModel, creates a KirinVideoEngine and its IKirinVideoInstance, registers this
 * object as the player's listener and adds the player view into a VideoRootView. Player callbacks
 * become JS events, but only for the event names the page subscribed to through onUpdateEvents.
 * Play state is mirrored into the WeexVideoResolver singleton. The player can be handed out with
 * extractVideoInstance and taken back with recoverVideoInstance.
 */
package com.taobao.android.weex_plugin.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.adapter.FirstRenderAdapter;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.platform.JSGetter;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.JSSetter;
import com.taobao.android.weex_framework.platform.WXComponentProp;
import com.taobao.android.weex_framework.util.MUSConfigUtil;
import com.taobao.android.weex_plugin.common.CommonUtils;
import com.taobao.android.weex_plugin.common.WeexVideoResolver;
import com.taobao.application.common.ApmManager;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWInstancePlus;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.IDWVideoPlayTimeListener;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.kirinvideoengine.model.ConfigModel;
import com.taobao.kirinvideoengine.model.EngineModel;
import com.taobao.kirinvideoengine.model.MediaModel;
import com.taobao.kirinvideoengine.player.KirinVideoEngine;
import com.taobao.kirinvideoengine.player.instance.DWInstancePlusProxy;
import com.taobao.kirinvideoengine.player.instance.IKirinVideoInstance;
import com.taobao.tao.log.TLog;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class VideoPlusPlatformView extends WeexPlatformView
        implements IDWVideoLifecycleListener, IDWVideoLoopCompleteListener, IDWRootViewClickListener, IDWMutedChangeListener, FirstRenderAdapter, IDWVideoPlayTimeListener {
    private static final String TAG = "VideoPlatformView";
    private static final String LOG_MODULE = "Weex/VideoPlatformView";
    private static final String EVENT_CAN_PLAY_THROUGH = "canplaythrough";
    private static final String EVENT_PLAYING = "playing";
    private static final String EVENT_TIMEUPDATE = "timeupdate";
    private static final String EVENT_CLICK = "click";
    private static final String EVENT_FIRST_FRAME = "firstvideoframe";
    private static final String EVENT_FIRST_FRAME_IN_RENDER = "firstvideoframeinrender";
    private static final String EVENT_ENDED = "ended";
    private static final String EVENT_FINISH = "finish";
    private static final String EVENT_STALLED = "stalled";
    private static final String EVENT_PAUSE = "pause";
    private static final String EVENT_ERROR = "error";
    /**
     * Read into the EngineModel when the player is built; setUTParams also pushes later changes
     * straight to a live instance.
     */
    private HashMap<String, String> mUTParams;

    /**
     * Null before initMediaPlayer runs, after destroyDWInstance (stop, dispose, view detach) and
     * after extractVideoInstance hands the player away; every caller null-checks it.
     */
    @Nullable
    private IKirinVideoInstance mTBDWInstance;

    /**
     * Subscription flags for JS events. onUpdateEvents sets them, and each player callback fires
     * its event only when the matching flag is true. No code in this class sets any of them back
     * to false.
     */
    private boolean mHasPreparedEvent;
    private boolean mHasPlayingEvent;
    private boolean mHasTimeUpdateEvent;
    private boolean mHasEndEvent;
    private boolean mHasFinishEvent;
    private boolean mHasStalledEvent;
    private boolean mHasPausedEvent;
    private boolean mHasErrorEvent;
    private boolean mHasFirstFrameEvent;
    private boolean mHasFirstFrameInRenderEvent;
    /**
     * 特殊点击事件处理
     */
    private boolean mHasClickEvent;

    private String mSrc;
    private String mPlayScene;
    private boolean mTBEnv = true;
    private boolean mAutoplay = false;
    private boolean mPrepareToFirstFrame = false;
    private boolean mLoop = false;
    private boolean mShowControls = true;
    private boolean mMuted = false;
    /**
     * Playback position in milliseconds, kept from progress and seek callbacks or preset by the
     * seek-to-time prop. onVideoStart consumes it as a pending seek, and completion resets it to
     * 0.
     */
    private int mCurrentTime = 0;
    /**
     * Total length in milliseconds, taken from the first progress callback that finds it still 0;
     * after that it is never updated.
     */
    private int mVideoDuration;
    private long mUserId = -1;
    private long mInteractiveId = -1;
    private String mType;
    private String mSource;
    private String mPlayStatus;
    private String mPoster;
    private ImageView.ScaleType mPosterScaleType;
    private String mUniqueIdentifierId;
    private String mContentId;
    private String mFrom;
    private String mPreload;
    private String mVideoID;
    /**
     * Defaults to "TBVideo", which lets onCreated build a player even with an empty src; setSrc
     * may overwrite it from JSON.
     */
    private String mVideoSource = "TBVideo";
    private String mVideoSourceStr;
    private HashMap<String, Object> mVideoSourceConfig;

    private boolean mProgressGesture = false;
    private boolean mShownMuteBtn = false;
    private boolean mHidePlayingIcon = true;
    private boolean mFullscreenBtnHidden = false;
    private boolean mHideThumbnailPlayBtn;
    private boolean mLoadingHide = false;
    private int mIndex;
    private boolean mShowNotWifiHint = true;
    private boolean mHideThinProgressBar;
    /**
     * True after a start or play callback or a "play" playStatus. It is cleared on completion and
     * on a background pause, and it gates the pause done when the root view detaches.
     */
    private boolean mHasPlay = false;
    private boolean isCompleted = false;
    private boolean mLandscape = false;

    private long mStartTime;
    /**
     * Both sizes are in physical pixels: either width and height props multiplied by display
     * density, or sizes reported by the root view's layout.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    private DWAspectRatio mAspectRatio;
    private VideoRootView mRootView;
    /**
     * True while the player has been given away by extractVideoInstance. It suppresses
     * loop-completion events until recoverVideoInstance clears it.
     */
    private boolean mExtractVideoInstance = false;
    /**
     * Recreated on every initMediaPlayer call after the previous one is destroyed;
     * onActivityDestroy destroys the current one.
     */
    private KirinVideoEngine videoEngine;
    /**
     * Read once in the constructor from remote config. It selects the timeupdate payload format
     * and decides whether a progress-time UT parameter is added at build time.
     */
    private boolean mIsEnableUseW3CUpdateEvent = false;

    public VideoPlusPlatformView(Context context, int viewId) {
        super(context, viewId);
        mTBEnv = isTaobaoEnv(context);
        mRootView = new VideoRootView(context);
        // Layout size changes flow into resizeVideoInstance, so the engine's render frame follows
        // the view's actual size.
        mRootView.whenSizeChanged(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                resizeVideoInstance(w, h);
            }
        });
        // When the root view leaves the window, a playing video is paused. A player that never
        // played, or that already completed, is left untouched.
        mRootView.whenDetachedFromWindow(new OnDetachedFromWindowListener() {
            @Override
            public void onDetachedFromWindow() {
                if (mTBDWInstance != null && mHasPlay) {
                    mTBDWInstance.pause();
                }
            }
        });
        mIsEnableUseW3CUpdateEvent = isEnableNewUpdateEvent();
    }

    /**
     * Pushes the stored size to the engine only when a player exists and both sizes are non-zero.
     * For example, setting width 300 while height is still 0 waits until the height prop arrives.
     */
    private void changeVideoFrame() {
        if (mTBDWInstance != null && mWidth != 0 && mHeight != 0) {
            mTBDWInstance.setEngineFrame(mWidth, mHeight);
        }
    }

    /**
     * Order matters here. The component is unregistered from the resolver and its view removed
     * first. The lifecycle listener is then cleared before destroy(), so lifecycle callbacks from
     * the old player are not delivered to this view. Finally the reference is nulled so every
     * other method sees no player.
     */
    private void destroyDWInstance() {
        if (mTBDWInstance != null) {
            WeexVideoResolver.getInstance().removeComponent(this);
            mRootView.removeView(mTBDWInstance.videoView());
            mTBDWInstance.getDWInstance().setVideoLifecycleListener(null);
            mTBDWInstance.destroy();
            mTBDWInstance = null;
        }
    }

    private void initMediaPlayer() {
        // Media identity comes from props collected before this call. Props that change afterwards
        // only take effect through reload or setup, unless their setter also writes to the live
        // player.
        MediaModel.MediaModelBuilder model = new MediaModel.MediaModelBuilder(mVideoID);
        model.mediaType("DWVideo");
        model.type(mType);
        model.source(mSource);
        model.uniqueIdentifier(mUniqueIdentifierId);
        model.index(mIndex);
        model.videoSource(mVideoSource);
        model.videoResourceStr(mVideoSourceStr);
        model.videoUrl(mSrc);
        model.videoPlayScenes(mPlayScene);
        // Preload, bitrate choice and background pause are always on; loop, mute, size and aspect
        // ratio come from the current props.
        ConfigModel.ConfigModelBuilder config = new ConfigModel.ConfigModelBuilder();
        config.enablePreDownload(true);
        config.enableBitrateDecide(true);
        config.videoAspectRatio(mAspectRatio);
        config.enableBackgroundPlayVideo(true);
        config.enablePauseInBackGround(true);
        config.videoHeight(mHeight);
        config.videoWidth(mWidth);
        config.looping(mLoop);
        config.mute(mMuted);
        EngineModel engineModel = new EngineModel();
        engineModel.currentMediaModel = model.build();
        engineModel.configModel = config.build();
        engineModel.utParams = mUTParams;
        // The global resolver is cast to WeexVideoResolver, which supplies the engine delegate
        // below.
        WeexVideoResolver weexVideoResolver = (WeexVideoResolver) MUSDKManager.getInstance().getWxVideoResolver();
        // Any previous player and engine are torn down first, so the root view only ever holds one
        // player view.
        destroyDWInstance();
        if (videoEngine != null) {
            videoEngine.destory();
        }
        videoEngine = new KirinVideoEngine(getContext());
        // The delegate lookup casts the context to Activity, so this view must be created with an
        // Activity context or the cast throws.
        mTBDWInstance = videoEngine.initWithEngineModel(
                engineModel,
                weexVideoResolver.getKirinVideoEngineDelegate((Activity) getContext()));
        if (mIsEnableUseW3CUpdateEvent) {
            HashMap<String, String> utParams = new HashMap<>();
            // Device level 1 maps to "20", 2 to "10" and 3 to "5". Any other level, including the
            // -1 default, leaves the string empty, and then no parameter is added.
            int level = ApmManager.getAppPreferences().getInt("deviceLevel", -1);
            String totalKeyTime = "";
            switch (level) {
                case 1:
                    totalKeyTime = "20";
                    break;
                case 2:
                    totalKeyTime = "10";
                    break;
                case 3:
                    totalKeyTime = "5";
                    break;
            }
            if (!TextUtils.isEmpty(totalKeyTime)) {
                utParams.put("_progressTime", totalKeyTime);
                mTBDWInstance.addCustomParams(utParams);
            }
        }
        // Listeners are attached before the view is added and before start or prepare, so the
        // first callbacks already reach this object.
        setupListener(this);
        ViewGroup.LayoutParams videoParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mRootView.addView(mTBDWInstance.videoView(), videoParams);
        // Autoplay starts playback. Otherwise any preload value other than "none" (an unset
        // preload included) prepares asynchronously. Only preload "none" combined with p2ff
        // prepares to the first frame, and preload "none" without p2ff does nothing until play.
        if (mAutoplay) {
            mTBDWInstance.start();
        } else {
            if (!"none".equals(mPreload)) {
                mTBDWInstance.asyncPrepareVideo();
            } else if (mPrepareToFirstFrame) {
                mTBDWInstance.prepareToFirstFrame();
            }
        }
        WeexVideoResolver.getInstance().addComponent(this);
    }

    /**
     * The default "true" turns the feature on when no config exists. Any value other than exactly
     * "true" turns it off.
     */
    private boolean isEnableNewUpdateEvent() {
        String result = MUSConfigUtil.getInstance().getConfig("weexv2_option_abconfig", "enable_callback", "true");
        return "true".equals(result);
    }

    /**
     * Returns true for every package name except the playground app's.
     */
    private boolean isTaobaoEnv(Context context) {
        return !"com.unicorn.playground".equals(context.getPackageName());
    }

    /**
     * Sends the error to the exception adapter only when both the adapter and the MUS instance
     * exist, then records white-screen info. Everything is inside one try block, so a failure
     * while reporting is only logged and never escapes into the player's error callback.
     */
    private void reportErrorException(String errorInfo) {
        try {
            if (MUSDKManager.getInstance().getExceptionAdapter() != null && getMUSInstance() != null) {
                MUSDKManager.getInstance().getExceptionAdapter().reportWXEnvException(10021,
                        "VIDEO",
                        mSrc,
                        errorInfo,
                        "video error",
                        "video error src:" + mSrc + ",videoId:" + mVideoID,
                        getMUSInstance().getInstanceId());
                if (getMUSInstance() != null) {

                    MUSDKManager.getInstance().getExceptionAdapter().reportExceptionInnerInfo(
                            10021,
                            "VIDEO",
                            errorInfo,
                            "video error src:" + mSrc + ",videoId:" + mVideoID,
                            getMUSInstance().getInstanceId()
                    );
                }
            }
            //whiteScreenReport
            setWhiteScreenInfo("krin_video error src:" + mSrc + ",videoId:" + mVideoID + ",VIDEO_" + errorInfo);
        } catch (Exception e) {
            TLog.loge(LOG_MODULE, TAG, "exception error:" + e.toString());
        }
    }

    /**
     * Forwards only real changes, so repeated layout passes with the same size do not reset the
     * engine frame. With no player the call does nothing and the size is not stored.
     */
    private void resizeVideoInstance(int width, int height) {
        if (mTBDWInstance != null) {
            if (mWidth != width || mHeight != height) {
                mWidth = width;
                mHeight = height;
                mTBDWInstance.setEngineFrame(width, height);
            }
        }
    }

    /**
     * Passing null detaches this view from the player, which extractVideoInstance relies on. The
     * loop-completion listener is attached only if loop was already true at this point.
     */
    private void setupListener(VideoPlusPlatformView videoPlusPlatformView) {
        if (mTBDWInstance == null) {
            return;
        }
        mTBDWInstance.setFirstRenderAdapter(videoPlusPlatformView);
        mTBDWInstance.getDWInstance().setVideoLifecycleListener(videoPlusPlatformView);
        if (mLoop) {
            mTBDWInstance.setIVideoLoopCompleteListener(videoPlusPlatformView);
        }
        mTBDWInstance.setPicViewClickListener(videoPlusPlatformView);
        mTBDWInstance.setIDWMutedChangeListener(videoPlusPlatformView);
        mTBDWInstance.setVideoPlayTimeListener(videoPlusPlatformView);
    }

    /**
     * Forwards to the underlying DWInstancePlus; the call is ignored when no player exists.
     */
    @JSMethod
    public void commitEndForMultiplexing() {
        if (mTBDWInstance != null && mTBDWInstance.getDWInstance() != null) {
            mTBDWInstance.getDWInstance().commitEndForMultiplexing();
        }
    }

    /**
     * Transfers ownership of the underlying player to the caller without destroying it. Its view
     * is removed, listeners detached and the resolver registration dropped, and this view then
     * holds no player. Returns null when no player exists. recoverVideoInstance reverses the
     * hand-off.
     */
    @Nullable
    public DWInstancePlus extractVideoInstance() {
        DWInstancePlus extractVideo = mTBDWInstance != null ? mTBDWInstance.getDWInstance() : null;
        if (extractVideo != null) {
            mRootView.removeView(extractVideo.getView());
            mExtractVideoInstance = true;
            setupListener(null);
            WeexVideoResolver.getInstance().removeComponent(this);
            mTBDWInstance = null;
            return extractVideo;
        }
        return null;
    }

    /**
     * Converts the millisecond position to seconds, for example 12500 gives {"result": 12.5}. With
     * no player or no callback, the callback is never invoked.
     */
    @JSMethod
    public void getCurrentTime(MUSCallback callback) {
        if (mTBDWInstance != null && callback != null) {
            int duration = mTBDWInstance.getCurrentPosition();
            float durationSeconds = (float) duration / 1000.0f;

            Map<String, Float> params = new HashMap<>(1);
            params.put("result", durationSeconds);
            callback.invoke(MUSValue.ofJSON(params));
        }
    }

    /**
     * Same conversion for the total length, for example 30000 ms gives 30.0. No callback is
     * invoked without a player.
     */
    @JSMethod
    public void getDuration(MUSCallback callback) {
        if (mTBDWInstance != null && callback != null) {
            long duration = mTBDWInstance.duration();
            float durationSeconds = (float) duration / 1000.0f;

            Map<String, Float> params = new HashMap<>(1);
            params.put("result", durationSeconds);
            callback.invoke(MUSValue.ofJSON(params));
        }
    }

    /**
     * Synchronous JS getter in seconds; it returns 0 when no player exists.
     */
    @JSGetter(name = "currentTime")
    public float getCurrentTime() {
        if (mTBDWInstance != null) {
            int duration = mTBDWInstance.getCurrentPosition();
            return (float) duration / 1000.0f;
        }
        return 0;
    }

    @JSGetter(name = "muted")
    public boolean getMutedProp() {
        if (mTBDWInstance == null) {
            return false;
        }
        return mTBDWInstance.isMute();
    }

    /**
     * Captures the current frame from the first TextureView under the root view. Widths at or
     * above the screen width are captured at screen width with the view's height. Quality is
     * scaled to 0–100, for example 0.8 becomes 80. The callback receives the saved file name, or
     * "" when saving fails. The early returns never invoke the callback.
     */
    @JSMethod
    public void getSnapshotImage(float quality, MUSCallback callback) {
        if (getView() == null) {
            return;
        }
        TextureView textureView = CommonUtils.findTextureView((ViewGroup) getView());
        if (textureView == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        final int maxWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        Bitmap bitmap;
        if (textureView.getWidth() >= maxWidth) {
            bitmap = textureView.getBitmap(maxWidth, textureView.getHeight());
        } else {
            bitmap = textureView.getBitmap();
        }
        if (bitmap == null) {
            return;
        }
        VideoCache videoCache = new VideoCache(getMUSInstance().getInstanceId());
        String fileName = "video" + System.currentTimeMillis();
        byte[] data = CommonUtils.Bitmap2Bytes(bitmap, (int) (100 * quality));
        Map<String, String> params = new HashMap<>(1);
        params.put("fileName", fileName);

        if (videoCache.saveImage(fileName, data)) {
            callback.invoke(MUSValue.ofJSON(params));
        } else {
            params.put("fileName", "");
            callback.invoke(MUSValue.ofJSON(params));
        }
    }

    /**
     * Start time for first-render reporting, supplied by the outStartTime prop; it stays 0 if the
     * prop is never set.
     */
    @Override
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * Fires the click event only when the page subscribed to it.
     */
    @Override
    public boolean hook() {
        if (mHasClickEvent) {
            fireEvent(EVENT_CLICK);
        }
        return false;
    }

    @JSMethod
    public void mute(boolean muted) {
        if (mTBDWInstance != null) {
            mTBDWInstance.setMute(muted);
        }
    }

    /**
     * Destroys the engine created by the last initMediaPlayer call.
     */
    @Override
    public void onActivityDestroy() {
        if (videoEngine != null) {
            videoEngine.destory();
        }
    }

    @Override
    protected void onCreated() {
        // The player is built unless one already exists, or src is empty while the source is not
        // "TBVideo" and there is no "YKVideo" with an id. For example, empty src with source
        // "YKVideo" and video-id "x" builds, while empty src with source "YKVideo" and no id logs
        // and returns.
        if ((TextUtils.isEmpty(mSrc) && ! "TBVideo".equals(mVideoSource))
                && (!"YKVideo".equals(mVideoSource) || TextUtils.isEmpty(mVideoID))
                || mTBDWInstance != null) {
            Log.e(TAG, "src or videoid is empty");
            return;
        }
        initMediaPlayer();
    }

    @Override
    protected void onDispose() {
        destroyDWInstance();
    }

    /**
     * When the hosting view detaches, the player is destroyed.
     */
    @Override
    public void onFlutterViewDetached() {
        super.onFlutterViewDetached();
        destroyDWInstance();
    }

    /**
     * Each loop pass reports ended and finish just like a real completion, and marks the component
     * as not playing. Callbacks arriving while the player is extracted are ignored.
     */
    @Override
    public void onLoopCompletion() {
        if (mExtractVideoInstance) {
            //do nothing
            return;
        }
        if (mHasEndEvent) {
            fireEvent(EVENT_ENDED);
        }
        if (mHasFinishEvent) {
            fireEvent(EVENT_FINISH);
        }
        WeexVideoResolver.getInstance().setPlayStates(this, false);
    }

    @Override
    public void onMutedChange(boolean isMuted) {
    }

    /**
     * Unknown names are skipped and duplicates are harmless. A set that omits an event does not
     * clear that event's earlier flag.
     */
    @Override
    public void onUpdateEvents(HashSet<String> events) {
        if (events == null) {
            return;
        }
        for (String event : events) {
            if (EVENT_CAN_PLAY_THROUGH.equals(event)) {
                mHasPreparedEvent = true;
            } else if (EVENT_ENDED.equals(event)) {
                mHasEndEvent = true;
            } else if (EVENT_FINISH.equals(event)) {
                mHasFinishEvent = true;
            } else if (EVENT_ERROR.equals(event)) {
                mHasErrorEvent = true;
            } else if (EVENT_PLAYING.equals(event)) {
                mHasPlayingEvent = true;
            } else if (EVENT_STALLED.equals(event)) {
                mHasStalledEvent = true;
            } else if (EVENT_PAUSE.equals(event)) {
                mHasPausedEvent = true;
            } else if (EVENT_TIMEUPDATE.equals(event)) {
                mHasTimeUpdateEvent = true;
            } else if (EVENT_CLICK.equals(event)) {
                mHasClickEvent = true;
            } else if (EVENT_FIRST_FRAME.equals(event)) {
                mHasFirstFrameEvent = true;
            } else if (EVENT_FIRST_FRAME_IN_RENDER.equals(event)) {
                mHasFirstFrameInRenderEvent = true;
            }
        }
    }

    @Override
    public void onVideoClose() {
        WeexVideoResolver.getInstance().setPlayStates(this, false);
    }

    /**
     * Resets state so the next start begins fresh: no pending seek position, not playing, and
     * marked completed.
     */
    @Override
    public void onVideoComplete() {
        isCompleted = true;
        mHasPlay = false;
        mCurrentTime = 0;
        if (mHasEndEvent) {
            fireEvent(EVENT_ENDED);
        }
        if (mHasFinishEvent) {
            fireEvent(EVENT_FINISH);
        }
        WeexVideoResolver.getInstance().setPlayStates(this, false);
    }

    /**
     * The JS event carries the player's "what" code and an empty message. Reporting happens
     * whether or not the page listens for errors.
     */
    @Override
    public void onVideoError(Object vp, int what, int extra) {
        if (mHasErrorEvent) {
            Map<String, Object> args = new HashMap<>();
            args.put("code", what);
            args.put("message", "");
            fireEvent(EVENT_ERROR, args);
            TLog.loge(LOG_MODULE, TAG, "onVideoError:" + what);
        }
        reportErrorException(String.valueOf(what));
    }

    @Override
    public void onVideoFullScreen() {
        mLandscape = true;
    }

    // 701/702: buffering start/end, 3: first frame rendered, 12100: first frame rendered in render
    @Override
    public void onVideoInfo(Object vp, int what, int extra) {
        switch (what) {
            case 701: {
                if (mHasStalledEvent) fireEvent(EVENT_STALLED);
                break;
            }

            case 702: {
                if (mHasPreparedEvent) fireEvent(EVENT_CAN_PLAY_THROUGH);
                break;
            }

            case 3: {
                if (mHasFirstFrameEvent) fireEvent(EVENT_FIRST_FRAME);
                break;
            }
            case 12100: {
                if (mHasFirstFrameInRenderEvent) fireEvent(EVENT_FIRST_FRAME_IN_RENDER);
                break;
            }
        }
    }


    @Override
    public void onVideoNormalScreen() {
        mLandscape = false;
    }

    /**
     * A false argument means the pause came with backgrounding, and only then is mHasPlay cleared.
     * The pause event and the resolver update happen in both cases.
     */
    @Override
    public void onVideoPause(boolean isNotBackground) {
        if (!isNotBackground) {
            mHasPlay = false;
        }
        if (mHasPausedEvent) fireEvent(EVENT_PAUSE);
        WeexVideoResolver.getInstance().setPlayStates(this, false);
    }

    @Override
    public void onVideoPlay() {
        mHasPlay = true;
        isCompleted = false;
        if (mHasPlayingEvent) fireEvent(EVENT_PLAYING);
        WeexVideoResolver.getInstance().setPlayStates(this, true);
    }

    /**
     * Both formats read cached values from the progress callbacks. The legacy format uses integer
     * division, so 12500 ms and 30000 ms become 12 and 30. The W3C format gives 12.5 and 30.0.
     * totalPlayTime is passed on unchanged.
     */
    @Override
    public void onVideoPlayTimeChanged(long playTime) {
        if (mHasTimeUpdateEvent && !mIsEnableUseW3CUpdateEvent) {
            Map<String, Object> args = new HashMap<>();
            args.put("currentTime", mCurrentTime / 1000);
            args.put("totalPlayTime", playTime);
            args.put("duration", mVideoDuration / 1000);
            fireEvent(EVENT_TIMEUPDATE, args);
        } else if(mHasTimeUpdateEvent && mIsEnableUseW3CUpdateEvent) {
            Map<String, Object> args = new HashMap<>();
            args.put("currentTime", mCurrentTime / 1000.0f);
            args.put("duration", mVideoDuration / 1000.0f);
            args.put("totalPlayTime", playTime);
            fireEvent(EVENT_TIMEUPDATE, args);
        }

    }

    @Override
    public void onVideoPrepared(Object vp) {
        isCompleted = false;
        if (mHasPreparedEvent) fireEvent(EVENT_CAN_PLAY_THROUGH);
    }

    @Override
    public void onVideoProgressChanged(int currentPosition, int secondaryProgress, int totalDuration) {
        // Only the first non-zero total is kept; a 0 total leaves the field ready to take the next
        // value.
        mCurrentTime = currentPosition;
        if (mVideoDuration == 0) {
            mVideoDuration = totalDuration;

        }
    }

    @Override
    public void onVideoSeekTo(int currentPosition) {
        mCurrentTime = currentPosition;
    }

    @Override
    public void onVideoStart() {
        isCompleted = false;
        mHasPlay = true;
        // Any positive position, whether preset by seek-to-time or left by earlier progress or
        // seek callbacks, is applied once as a seek. The field is then zeroed, so the same seek is
        // not repeated on the next start.
        if (mCurrentTime > 0) {
            if (mTBDWInstance != null) {
                mTBDWInstance.seekTo(mCurrentTime);
            }
        }
        mCurrentTime = 0;
        if (mHasPlayingEvent) fireEvent(EVENT_PLAYING);
        WeexVideoResolver.getInstance().setPlayStates(this, true);
    }

    @JSMethod
    public void pause() {
        if (mTBDWInstance != null) {
            mTBDWInstance.pause();
        }
    }

    @JSMethod
    public void play() {
        if (mTBDWInstance != null) {
            // A player reporting state 2 gets play(); any other state gets start().
            if (mTBDWInstance.getVideoState() == 2) {
                mTBDWInstance.play();
            } else {
                mTBDWInstance.start();
            }
        }
    }

    @JSMethod
    public void playbackRate(float rate) {
        if (mTBDWInstance != null) {
            // Rates outside 0.5 to 2 inclusive are ignored, for example 3.0 leaves the speed
            // unchanged.
            if (rate <= 2f && rate >= 0.5f) {
                mTBDWInstance.setSpeed(rate);
            }
        }
    }

    /**
     * Takes back a player given away by extractVideoInstance. If this view already has one, the
     * incoming player is destroyed instead. Otherwise it is wrapped, listeners are attached, its
     * view is added, the frame is set to the root view's current size, and the resolver is told it
     * is playing when its state is 1. The context must be an Activity.
     */
    public void recoverVideoInstance(@NonNull DWInstancePlus prepareVideo) {
        if (mTBDWInstance != null) {
            //already have dwInstance, destory new dwInstance
            prepareVideo.destroy();
            return;
        }
        IKirinVideoInstance.Builder builder = new DWInstancePlusProxy.DwPlusProxyBuilder((Activity) getContext());
        mTBDWInstance = builder.createKirinVideoInstanceByDWInstancePlus(prepareVideo);
        mExtractVideoInstance = false;
        setupListener(this);
        mRootView.addView(prepareVideo.getView());
        mTBDWInstance.setEngineFrame(mRootView.getWidth(), mRootView.getHeight());
        WeexVideoResolver.getInstance().addComponent(this);
        WeexVideoResolver.getInstance().setPlayStates(this, mTBDWInstance.getVideoState() == 1);
    }

    @JSMethod
    public void reload() {
        // Rebuilds from the current props only when a player exists; after stop, only setup builds
        // a new one.
        if (mTBDWInstance != null) {
            destroyDWInstance();
            initMediaPlayer();
        }
    }

    @JSMethod
    public void seek(int seconds) {
        if (mTBDWInstance != null) {
            // Seconds become milliseconds, for example 5 becomes 5000. Values above about 2147483
            // seconds overflow the int product.
            mTBDWInstance.seekTo(seconds * 1000);
        }
    }

    /**
     * Both spellings set the same field, and the value is only read when the player is built.
     */
    @WXComponentProp(name = "autoPlay")
    public void setAutoPlay(boolean autoPlay) {
        mAutoplay = autoPlay;
    }

    @WXComponentProp(name = "autoplay")
    public void setAutoplay(boolean autoPlay) {
        mAutoplay = autoPlay;
    }

    @WXComponentProp(name = "from")
    public void setBizCode(String bizCode) {
        mFrom = bizCode;
    }

    @WXComponentProp(name = "contentId")
    public void setContentId(String contentId) {
        this.mContentId = contentId;
    }

    @WXComponentProp(name = "controls")
    public void setControls(boolean showControls) {
        mShowControls = showControls;
    }

    /**
     * Same as seek: whole seconds converted to milliseconds.
     */
    @JSMethod
    public void setCurrentTime(int seconds) {
        if (mTBDWInstance != null) {
            mTBDWInstance.seekTo(seconds * 1000);
        }
    }

    @WXComponentProp(name = "enable-progress-gesture")
    public void setEnableProgressGesture(boolean gesture) {
        mProgressGesture = gesture;
        if (mTBDWInstance != null) {
            mTBDWInstance.setNeedGesture(mProgressGesture);
        }
    }

    @WXComponentProp(name = "height")
    public void setHeight(double height) {
        // Converts dp to pixels and truncates, for example 200 at density 3.0 gives 600, and 100.5
        // at density 2.75 gives 276.
        mHeight = (int) (height * getContext().getResources().getDisplayMetrics().density);
        changeVideoFrame();
    }

    @WXComponentProp(name = "hide-mini-progress-view")
    public void setHideMiniProgressView(boolean hide) {
    }

    @WXComponentProp(name = "loadingHidden")
    public void setHideLoading(boolean hideLoading) {
        mLoadingHide = hideLoading;
    }

    @WXComponentProp(name = "playingIconHidden")
    public void setHidePlayingIcon(boolean hide) {
        mHidePlayingIcon = hide;
    }

    @WXComponentProp(name = "index")
    public void setIndex(int videoIndex) {
        mIndex = videoIndex;
    }

    @WXComponentProp(name = "interactiveId")
    public void setInteractiveId(long interactiveId) {
        this.mInteractiveId = interactiveId;
    }

    @JSSetter(name = "currentTime")
    public void setJSCurrentTime(int seconds) {
        // Routes the JS currentTime setter through the seek path, so it only works on a live
        // player.
        setCurrentTime(seconds);
    }

    @WXComponentProp(name = "loop")
    public void setLoop(boolean loop) {
        // Read only when the player is built and listeners are attached, so changing it on a live
        // player has no effect until reload.
        mLoop = loop;
    }

    @WXComponentProp(name = "muted")
    public void setMuted(boolean muted) {
        // Stored for the next build and applied at once to a live player.
        mMuted = muted;
        if (mTBDWInstance != null) {
            mTBDWInstance.setMute(mMuted);
        }
    }

    @JSSetter(name = "muted")
    public void setMutedProp(boolean muted) {
        mMuted = muted;
        if (mTBDWInstance != null) {
            mTBDWInstance.setMute(mMuted);
        }
    }

    @WXComponentProp(name = "object-fit")
    public void setObjectFit(String objectFit) {
        // Sets the player's aspect ratio and the poster scale type together. An empty or
        // unrecognised value leaves both at their previous values, which is null until a valid fit
        // is set.
        if (!TextUtils.isEmpty(objectFit)) {
            switch (objectFit) {
                case "contain": {
                    mAspectRatio = DWAspectRatio.DW_FIT_CENTER;
                    mPosterScaleType = ImageView.ScaleType.FIT_CENTER;
                    break;
                }
                case "cover": {
                    mAspectRatio = DWAspectRatio.DW_CENTER_CROP;
                    mPosterScaleType = ImageView.ScaleType.CENTER_CROP;
                    break;
                }
                case "fill": {
                    mAspectRatio = DWAspectRatio.DW_FIT_X_Y;
                    mPosterScaleType = ImageView.ScaleType.FIT_XY;
                    break;
                }
            }
        }
    }

    @WXComponentProp(name = "outStartTime")
    public void setOutStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    @WXComponentProp(name = "play-control")
    public void setPlayControl(String playStatus) {
        // Alias of playStatus.
        setPlaystatus(playStatus);
    }

    @WXComponentProp(name = "playStatus")
    public void setPlaystatus(String playStatus) {
        // Applied only to a live player. "stop" destroys the player, "play" marks it as playing
        // before starting, and any other value is only stored.
        mPlayStatus = playStatus;
        if (mTBDWInstance != null) {
            if ("play".equals(mPlayStatus)) {
                mHasPlay = true;
                play();
            } else if ("pause".equals(mPlayStatus)) {
                pause();
            } else if ("stop".equals(mPlayStatus)) {
                stop();
            }
        }
    }

    @WXComponentProp(name = "poster")
    public void setPoster(String poster) {
        mPoster = poster;
    }

    @WXComponentProp(name = "preload")
    public void setPreload(String preload) {
        mPreload = preload;
    }

    @WXComponentProp(name = "p2ff")
    public void setPrepareToFirstFrame(boolean p2ff) {
        mPrepareToFirstFrame = p2ff;
    }

    @WXComponentProp(name = "seek-to-time")
    public void setSeekToTime(float time) {
        // Seconds to milliseconds, for example 2.5 becomes 2500. It acts as a pending seek
        // consumed by the next onVideoStart.
        mCurrentTime = (int) (time * 1000);
    }

    @WXComponentProp(name = "show-center-play-btn")
    public void setShowCenterPlayBtn(boolean show) {
        // Stored inverted: showing the button means not hidden.
        mHideThumbnailPlayBtn = !show;
    }

    @WXComponentProp(name = "show-fullscreen-btn")
    public void setShowFullScreenBtn(boolean show) {
        mFullscreenBtnHidden = !show;
    }

    @WXComponentProp(name = "show-mute-btn")
    public void setShowMuteBtn(boolean show) {
        mShownMuteBtn = show;
    }

    @WXComponentProp(name = "source")
    public void setSource(String sourceString) {
        mSource = sourceString;
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        mSrc = src;
        // A src containing "videoId" is treated as a TBVideoInfo JSON object, and its fields
        // replace src, video id, source and biz code. If parsing fails, the raw string stays as
        // src and the other fields are untouched.
        if (mSrc.contains("videoId")) {
            try {
                TBVideoInfo tbVideoInfo = JSON.parseObject(mSrc, TBVideoInfo.class);
                mSrc = tbVideoInfo.url;
                mVideoID = tbVideoInfo.videoId;
                mVideoSource = tbVideoInfo.videoSource;
                mFrom = tbVideoInfo.bizCode;
            } catch (Throwable ignored) {
            }
        }
    }

    @WXComponentProp(name = "type")
    public void setType(String type) {
        mType = type;
    }

    @WXComponentProp(name = "utParams")
    public void setUTParams(HashMap<String, String> utParams) {
        // Stored for the next build and pushed to a live player.
        mUTParams = utParams;
        if (mTBDWInstance != null) {
            mTBDWInstance.setUTParams(mUTParams);
        }
    }

    @WXComponentProp(name = "uniqueIdentifier")
    public void setUniqueIdentifier(String uniqueIdentifier) {
        mUniqueIdentifierId = uniqueIdentifier;
    }

    @WXComponentProp(name = "userId")
    public void setUserId(long userId) {
        mUserId = userId;
    }

    @WXComponentProp(name = "video-id")
    public void setVideoId(String videoId) {
        mVideoID = videoId;
    }

    @WXComponentProp(name = "videoPlayScenes")
    public void setVideoScene(String videoScene) { mPlayScene = videoScene; }

    @WXComponentProp(name = "video-source")
    public void setVideoSource(String videoSource) {
        mVideoSource = videoSource;
    }

    @WXComponentProp(name = "videoSourceConfig")
    public void setVideoSourceConfig(HashMap<String, Object> videoSourceConfig) { mVideoSourceConfig = videoSourceConfig; }

    @WXComponentProp(name = "videoSourceStr")
    public void setVideoSourceStr(String videoSourceStr) {
        mVideoSourceStr = videoSourceStr;
    }

    @WXComponentProp(name = "width")
    public void setWidth(double width) {
        // Same dp-to-pixel conversion as height, followed by a frame update once both sizes are
        // known.
        mWidth = (int) (width * getContext().getResources().getDisplayMetrics().density);
        changeVideoFrame();
    }

    @JSMethod
    public void setup() {
        // Unlike reload, this builds a player even when none exists, replacing any current one.
        initMediaPlayer();
    }

    @JSMethod
    public void stop() {
        // Destroys the player outright, so later play or seek calls do nothing until setup is
        // called.
        destroyDWInstance();
    }

    @JSMethod
    public void exitFullScreen() {
    }

    @JSMethod
    public void requestFullScreen() {
    }

    /**
     * A FrameLayout that forwards detach, size and visibility changes to at most one listener of
     * each kind. Each callback is forwarded after the super call. The setters return the view for
     * chaining, and a later setter call replaces the earlier listener.
     */
    public static class VideoRootView extends FrameLayout {
        private OnDetachedFromWindowListener mDetachedFromWindowListener;
        private OnSizeChangedListener mSizeChangedListener;
        private OnVisibilityChangedListener mVisibilityChangedListener;

        public VideoRootView(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (null != mDetachedFromWindowListener) {
                mDetachedFromWindowListener.onDetachedFromWindow();
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (null != mSizeChangedListener) {
                mSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
            }
        }

        @Override
        protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
            if (null != mVisibilityChangedListener) {
                mVisibilityChangedListener.onVisibilityChanged(visibility);
            }
        }

        public VideoRootView whenDetachedFromWindow(OnDetachedFromWindowListener detachedFromWindowListener) {
            mDetachedFromWindowListener = detachedFromWindowListener;
            return this;
        }

        public VideoRootView whenSizeChanged(OnSizeChangedListener sizeChangedListener) {
            mSizeChangedListener = sizeChangedListener;
            return this;
        }

        public VideoRootView whenVisibilityChanged(OnVisibilityChangedListener visibilityChangedListener) {
            mVisibilityChangedListener = visibilityChangedListener;
            return this;
        }
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }

    public interface OnDetachedFromWindowListener {
        void onDetachedFromWindow();
    }

    /**
     * Shape of the JSON that setSrc accepts inside src; bizCode is stored as the "from" value.
     */
    public static class TBVideoInfo implements Serializable {
        public String videoId;
        public String url;
        public String videoSource;
        public String bizCode;
    }
}
