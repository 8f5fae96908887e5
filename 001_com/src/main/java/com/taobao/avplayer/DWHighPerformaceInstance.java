/*
 * Wraps a video player, or a still picture shown in its place, into one FrameLayout that a page
 * can embed. A Builder collects settings into a DWPerformaceParams object, and the constructor
 * copies them into a shared DWContext and its MediaPlayControlContext. The constructor then calls
 * setup, which fills in missing required fields, builds the analytics parameters and creates
 * either a DWHighPerformanceVideoController or a DWPicController inside the root view. The
 * instance registers itself on the video so each playback callback is forwarded to up to two
 * external listeners. Setters guarded by mSetup return without change on any constructed instance,
 * because the constructor has already run setup. destroy tears everything down once.
 */
package com.taobao.avplayer;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.adapter.FirstRenderAdapter;
import com.taobao.adapter.ITLogAdapter;
import com.taobao.avplayer.common.IDWABTestAdapter;
import com.taobao.avplayer.common.IDWCloseViewClickListener;
import com.taobao.avplayer.common.IDWConfigParamsAdapter;
import com.taobao.avplayer.common.IDWFollowAdapter;
import com.taobao.avplayer.common.IDWImageAdapter;
import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.common.IDWLikeAdapter;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.common.IDWNetworkAdapter;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.avplayer.common.IDWStabilityAdapter;
import com.taobao.avplayer.common.IDWUserInfoAdapter;
import com.taobao.avplayer.common.IDWVideoMeasureAdapter;
import com.taobao.avplayer.pano.PanoVideoListener;
import com.taobao.avplayer.pano.PanoVideoPlayer;
import com.taobao.avplayer.pano.PanoVideoUtils;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.mediaplay.MediaPlayControlContext;
import com.taobao.taobaoavsdk.HitTestRequest;
import com.taobao.taobaoavsdk.HitTestResult;
import com.taobao.taobaoavsdk.util.AndroidUtils;
import com.taobao.taobaoavsdk.util.DWLogUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both lifecycle listener interfaces so that initVideoMode can register this object on
 * the video and on the video controller, and then fan each event out to the listeners set from
 * outside.
 */
public class DWHighPerformaceInstance implements IDWVideoLifecycleListener2, IDWLifecycleListener {

    /**
     * State shared by this instance, the video controller, the picture controller and the
     * panoramic player adapter. The constructor creates it and it is not reassigned afterwards, so
     * most methods dereference it without a check.
     */
    protected DWContext mDWContext;

    /**
     * Null until initVideoMode runs, and null again after destroy, so nearly every public method
     * checks it before delegating.
     */
    private DWHighPerformanceVideoController mDWHighPerformanceVideoController;
    /**
     * Older-style listener: onVideoInfo narrows its long arguments to int for it, and
     * onVideoScreenChanged maps a screen type to the normal-screen or full-screen callback.
     */
    private IDWVideoLifecycleListener mVideoLifecycleListener;
    /**
     * Receives every callback with its original arguments; each forwarding method calls it after
     * mVideoLifecycleListener.
     */
    private IDWVideoLifecycleListener2 mVideoLifecycleListener2;
    private IDWRootViewClickListener mRootViewClickListener;
    /**
     * Kept in a field so that initPicMode can attach it when the picture controller is created
     * after this listener was set.
     */
    private IDWRootViewClickListener mPicViewClickListener;
    private IDWCloseViewClickListener mCloseViewClickListener;

    /**
     * Taken from the params in the constructor, defaulting to BEFORE when none was given.
     */
    private DWLifecycleType mDWLifecycleType;
    private DWPicController mDWPicController;

    /**
     * Set at the very start of setup; from then on the setters that check it ignore new identity
     * and URL values.
     */
    private boolean mSetup;
    /**
     * Makes destroy run only once; a second call returns at once.
     */
    private boolean mDestroy;
    private PanoVideoListener mPanoVideoListener;     // pano video player
    private PanoVideoPlayer mPanoVideoPlayer;          // pano video player
    private PanoVideoUtils mPanoVideoUtils;           // pano video util
    /**
     * True only after initPanoViewAndUtils has run, and cleared again by destroyPanoViewAndUtils.
     * Every call into mPanoVideoUtils is gated on it.
     */
    private boolean mIsPanoVideo;
    /**
     * The container handed to callers by getView; the video and picture views are its children.
     * destroy sets it to null.
     */
    private FrameLayout mRootView;
    /**
     * Holds a first-render adapter given before the video controller exists; initVideoMode hands
     * it to the new controller and clears this field.
     */
    private FirstRenderAdapter mExternFirstRenderAdapter;
    /**
     * Sentinel for an unset user id or interactive id; initUTParams leaves out the matching
     * analytics key when a value still equals it.
     */
    private final static long INVALID = -1;

    /**
     * Default interface tag; generateUsingInterface can prefix it with a caller tag, giving for
     * example "list.hp".
     */
    private static final String COMPONENT_NAME = "hp";
    private static String TAG = "DWHighPerformaceInstance";

    /**
     * 初始化参数
     */
    static class DWPerformaceParams{

        /**
         * Host activity used to build the DWContext, the play context and the root FrameLayout.
         */
        Activity mContext;
        String mUsingInterface;
        String mContentId;
        String mCid;
        String mVideoId;
        String mVideoUrl;
        String mVideoSource;
        public String mPlayScenes;
        String mVideoToken;
        String mScene;
        String mFrom;
        /**
         * Start position passed unchanged to DWContext.mStartPos.
         */
        int mStartPos = 0;//起播位置
        /**
         * Starts as INVALID, so the analytics map gets no userId key unless setUserId was called.
         */
        long mUserId = INVALID;
        /**
         * Zero unless the Builder sets it; setWidth and setHeight replace any value of zero or
         * below with a screen-based default.
         */
        int mWidth;
        int mHeight;
        DWAspectRatio mVideoAspectRatio;
        IDWUserTrackAdapter mUTAdapter;
        IDWConfigAdapter mConfigAdapter;
        IDWConfigParamsAdapter mConfigParamsAdapter;
        IDWUserInfoAdapter mUserInfoAdapter;
        IDWNetworkAdapter mNetworkAdapter;
        IDWStabilityAdapter mDWAlarmAdapter;
        IDWNetworkFlowAdapter mNetworkFlowAdapter;
        boolean mUsePanoApiDirectly;

        /**
         * Numeric panoramic type; when it stays 0 the constructor tries mPanoTypeStr instead.
         */
        int mPanoEroMode = 0;  //0 unknown, 1 ERP,、2 EAC
        /**
         * Consulted only when mPanoEroMode is 0: "ERP" becomes type 1, "EAC" becomes type 2, and
         * any other text leaves the type at 0.
         */
        String mPanoTypeStr;  //海景房类型

        /**切换播放器埋点配置如下：
         * new HashMap，添加播放器切换埋点结构体
         * 方式如下：
         * HashMap<String,String> playExpUTParams = new HashMap<>();
         * playExpUTParams.put("EncodeVideoId","xxxxxx");
         * playExpUTParams.put("LocalVideo","1");
         * playExpUTParams.put("VideoSource","Qiyi");
         * playExpUTParams.put("VideoSource","front/back");
         */
        Map<String, String> mPlayExpUtParams;
        /**
         * The analytics and adapter fields from here on are copied into DWContext or its play
         * context by the constructor.
         */
        IDWABTestAdapter mDWABTestAdapter;
        ITLogAdapter mDWTlogAdapter;
        IDWVideoMeasureAdapter mDWVideoMeasureAdapter;
        DWVideoInfoData mVideoInfoData;
        boolean mNeedCloseUT = true;
        boolean mNeedFirstPlayUT = true;
        boolean mMute;
        boolean mNeedVideoCache = false;
        boolean mLoop;
        DWVideoScreenType mInitVideoScreenType = DWVideoScreenType.NORMAL;
        IDWImageAdapter mImageAdapter;
        boolean mMuteDisplay;
        String mSourcePageName;
        boolean mMuteIconDisplay;
        Map<String, String> mUtParams;
        Map<String, String> mHttpHeader;
        boolean mNeedMSG = false;
        boolean mLocalVideo;
        IDWLikeAdapter mLikeAdapter;
        IDWFollowAdapter mFollowAdapter;
        DWInstanceType mDWInstanceType = DWInstanceType.VIDEO;
        /**
         * No Builder setter writes this field, so it reaches the constructor as null unless set
         * directly, and the constructor then uses BEFORE.
         */
        DWLifecycleType mDWLifecycleType;
        boolean mAudioOnly;
        PanoVideoListener mPanoVideoListener;
        /**
         * Copied into the play context as mBackgroundMode.
         */
        boolean mBackgroundMode = true; //false  后台不可以播放 、 ture 后台可以播放
        boolean mBackgroundVideo = false;//false 非后台视频  true 后台视频
        /**
         * Passed to the play context through setMediaInfoParams.
         */
        org.json.JSONObject mMediaInfoParams;
        /**
         * 是否切后台暂停视频 ，默认false
         */
        boolean mPauseInBackground = false;
        /**
         * The default of -1.0f is passed to DWContext.setVolume like any other value.
         */
        float mVolume = -1.0f;

        /**
         * Stored by setInstantSeekingEnable; the constructor itself calls
         * DWContext.setInstantSeekingEnable(true).
         */
        boolean mInstantSeekingEnable;


    }

    

    /**
     * Fluent builder: each setter writes one field of mParams and returns this, and create hands
     * that same params object to the constructor. Because the object is not copied, two create
     * calls on one Builder share it, including any change the constructor makes to
     * mDWInstanceType.
     */
    public static class Builder {

        protected DWPerformaceParams mParams;
        /**
         * Caller-supplied tag, kept apart from mParams until generateUsingInterface merges it.
         */
        protected String mUsingInterface;

        /**
         * Fills in the context and the default interface tag; every other field keeps its declared
         * default until a setter changes it.
         */
        public Builder(Activity context) {
            mParams = new DWPerformaceParams();
            mParams.mContext = context;
            mParams.mUsingInterface= COMPONENT_NAME;
        }

        /**
         * Does not call generateUsingInterface, so a tag set through setUsingInterface is merged
         * only if a subclass calls that method first.
         */
        public DWHighPerformaceInstance create() {
            return new DWHighPerformaceInstance(mParams);
        }
        /**
         * 用于区分 接口来源
         */
        protected void generateUsingInterface() {
            // Prefixes the caller tag onto the current one, for example "list" and "hp" give
            // "list.hp". The caller tag is then emptied, so a second call does not prefix it
            // again.
            if (!TextUtils.isEmpty(mUsingInterface)) {
                mParams.mUsingInterface = mUsingInterface + "."+mParams.mUsingInterface;
                mUsingInterface = "";
            }
        }

        public void setUsingInterface(String mUsingInterface) {
            this.mUsingInterface = mUsingInterface;
        }

        /**
         * 设置 业务码 字段
         *
         * @param bizCode 业务码（业务线） 必填字段
         * @return
         */
        public Builder setBizCode(String bizCode) {
            mParams.mFrom = bizCode;
            return this;
        }

        /**
         * 设置视频播放 locatTag 字段
         *
         * @param scene 视频播放Scene 非必填字段
         * @return
         */
        public DWHighPerformaceInstance.Builder setScene(String scene) {
            mParams.mScene = scene;
            return this;
        }

        /**
         * 设置视频源 字段
         *
         * @param videoSource 视频播放 VideoSource 字段
         * @return
         */
        public DWHighPerformaceInstance.Builder setVideoSource(String videoSource) {
            mParams.mVideoSource = videoSource;
            return this;
        }

        /**
         * 设置videoUrl
         *
         * @param videoUrl 视频地址
         * @return
         */
        public DWHighPerformaceInstance.Builder setVideoUrl(String videoUrl) {
            mParams.mVideoUrl = videoUrl;
            return this;
        }

        /**
         * 设置当前播放源 字段
         *
         * @param videoId 视频播放VideoId
         * @return
         */
        public DWHighPerformaceInstance.Builder setVideoId(String videoId) {
            mParams.mVideoId = videoId;
            return this;
        }


        /**
         * 是否视频进行循环播放
         *
         * @param loop
         * @return
         */
        public DWHighPerformaceInstance.Builder setVideoLoop(boolean loop) {
            mParams.mLoop = loop;
            return this;
        }

        /**
         * 设置userId
         *
         * @param userId
         * @return
         */
        public DWHighPerformaceInstance.Builder setUserId(long userId) {
            mParams.mUserId = userId;
            return this;
        }

        /**
         * 设置视频宽度
         *
         * @param width
         * @return
         */
        public DWHighPerformaceInstance.Builder setWidth(int width) {
            // Zero or a negative width means use the full screen width.
            if (width <= 0) {
                width = DWViewUtil.getScreenWidth();
            }
            mParams.mWidth = width;
            return this;
        }

        /**
         * 设置视频高度
         *
         * @param height
         * @return
         */
        public DWHighPerformaceInstance.Builder setHeight(int height) {
            if (height <= 0) {
                // Zero or a negative height is replaced by the pixel value
                // DWViewUtil.getRealPxByWidth returns for 600.0f.
                height = DWViewUtil.getRealPxByWidth(600.0f);
            }
            mParams.mHeight = height;
            return this;
        }

        /**
         * 视频窗口比例
         */
        public DWHighPerformaceInstance.Builder setVideoAspectRatio(DWAspectRatio aspectRatio) {
            mParams.mVideoAspectRatio = aspectRatio;
            return this;
        }

        /**
         * 设置播放Token
         *
         * @param videoToken
         * @return
         */
        public DWHighPerformaceInstance.Builder setVideoToken(String videoToken) {
            mParams.mVideoToken = videoToken;
            return this;
        }
        public DWHighPerformaceInstance.Builder setConfigAdapter(IDWConfigAdapter aconfigAdapter){
            mParams.mConfigAdapter = aconfigAdapter;
            return this;
        }
        /**
         * 设置UT Adapter 非必填字段 非必填字段（业务也可在外部进行埋点）
         *
         * @param utAdapter
         * @return
         */
        public DWHighPerformaceInstance.Builder setIDWUserTrackAdapter(IDWUserTrackAdapter utAdapter) {
            mParams.mUTAdapter = utAdapter;
            return this;
        }

        /**
         * 特定环境下设置全局开关
         *
         * @param paramsAdapter
         * @return
         */
        public DWHighPerformaceInstance.Builder setConfigParamsAdapter(IDWConfigParamsAdapter paramsAdapter) {
            mParams.mConfigParamsAdapter = paramsAdapter;
            return this;

        }

        /**
         * 设置播放起始位置
         *
         * @param startPos
         * @return
         */
        public DWHighPerformaceInstance.Builder setStartPos(int startPos) {
            mParams.mStartPos = startPos;
            return this;
        }

        /**
         * 设置全景视频类型
         *
         * @return
         */
        public DWHighPerformaceInstance.Builder setPanoType(int panoType) {
            // A non-zero value here takes priority over the string passed to the other setPanoType
            // overload.
            mParams.mPanoEroMode = panoType;
            return this;
        }
        /**
         * 设置全景视频I海景房类型
         *
         * @return
         */
        public DWHighPerformaceInstance.Builder setPanoType(String mPanoTypeStr) {
            // Used only when the numeric panoramic type is still 0.
            mParams.mPanoTypeStr = mPanoTypeStr;
            return this;
        }

        /**
         * 设置是否直接使用全景接口
         *
         * @return
         */
        public DWHighPerformaceInstance.Builder setUsePanoApiDirectly(boolean autoSetup) {
            // Takes effect only together with a panoramic type of 1 or 2 and a non-null
            // PanoVideoListener; otherwise the constructor builds a plain root view.
            mParams.mUsePanoApiDirectly = autoSetup;
            return this;
        }

        /**
         * 设置关闭高性能退出播放详情页UT埋点
         *
         * @param closeUT 是否关闭
         * @return
         */
        public DWHighPerformaceInstance.Builder setNeedCloseUT(boolean closeUT) {
            // Copied to DWContext.setNeedCloseUT; the instance method setNeedCloseUT can change it
            // later.
            mParams.mNeedCloseUT = closeUT;
            return this;
        }

        /**
         * 设置关闭高性能第一次播放UT埋点
         *
         * @param needFirstPlayUT 是否关闭
         * @return
         */
        public DWHighPerformaceInstance.Builder setNeedFirstPlayUT(boolean needFirstPlayUT) {
            mParams.mNeedFirstPlayUT = needFirstPlayUT;
            return this;
        }

        /**
         * 设置静音
         *
         * @param mute
         * @return
         */
        public DWHighPerformaceInstance.Builder setMute(boolean mute) {
            mParams.mMute = mute;
            return this;
        }

        /**
         * 设置视频缓存
         *
         * @param needVideoCache
         * @return
         */
        public DWHighPerformaceInstance.Builder setNeedVideoCache(boolean needVideoCache) {
            mParams.mNeedVideoCache = needVideoCache;
            return this;
        }
        /**
         * 设置角标是否显示
         *
         * @param muteDisplay
         * @return
         */
        public DWHighPerformaceInstance.Builder setMuteDisplay(boolean muteDisplay) {
            mParams.mMuteDisplay = muteDisplay;
            return this;
        }

        /**
         * 设置角标是否显示
         *
         * @param muteIconDisplay
         * @return
         */
        public DWHighPerformaceInstance.Builder setMuteIconDisplay(boolean muteIconDisplay) {
            mParams.mMuteIconDisplay = muteIconDisplay;
            return this;
        }

        /**
         * 设置UTParams
         *
         * @param utParams 设置高性能播放 自定义UTparams 非必填字段（业务也可在外部进行埋点）
         * @return
         */
        public DWHighPerformaceInstance.Builder setUTParams(HashMap<String, String> utParams) {
            // The map is kept by reference and merged last in initUTParams, so its keys override
            // the defaults built there, such as playerScene.
            mParams.mUtParams = utParams;
            return this;
        }

        /**
         * 切换播放器埋点配置如下：
         * new HashMap，添加播放器切换埋点结构体
         *
         * @param playExpUTParams 方式如下：
         *                        HashMap<String,String> playExpUTParams = new HashMap<>();
         *                        playExpUTParams.put("EncodeVideoId","xxxxxx");
         *                        playExpUTParams.put("LocalVideo","1");
         *                        playExpUTParams.put("VideoSource","Qiyi");
         *                        playExpUTParams.put("VideoSource","front/back");
         * @return
         */
        public DWHighPerformaceInstance.Builder setPlayExpUTParams(HashMap<String, String> playExpUTParams) {
            // Merged into the context by initPlayExpUTParams during setup; if left null, nothing
            // is added.
            mParams.mPlayExpUtParams = playExpUTParams;
            return this;
        }

        /**
         * 注入AB测试接口
         *
         * @param ABTestAdapter
         * @return
         */
        public DWHighPerformaceInstance.Builder setDWABTestAdapter(IDWABTestAdapter ABTestAdapter) {
            mParams.mDWABTestAdapter = ABTestAdapter;
            return this;
        }

        /**
         * 注入log Adapter 接口 默认Log类情况下可不用设置
         *
         * @param tlogAdapter
         * @return
         */
        public DWHighPerformaceInstance.Builder setTlogAdapter(ITLogAdapter tlogAdapter) {
            mParams.mDWTlogAdapter = tlogAdapter;
            return this;
        }

        public DWHighPerformaceInstance.Builder setDWVideoMeasureAdapter(IDWVideoMeasureAdapter Adapter) {
            mParams.mDWVideoMeasureAdapter = Adapter;
            return this;
        }

        /**
         * 可传入的信息字段，不是必须的
         *
         * @param videoInfoData 可传入的信息字段，不是必须的
         * @return
         */
        public DWHighPerformaceInstance.Builder setVideoInfoData(DWVideoInfoData videoInfoData) {
            // Forwarded to DWContext.setDWVideoInfoData unchanged, including null.
            mParams.mVideoInfoData = videoInfoData;
            return this;
        }

        /**
         * 是否是本地视频
         *
         * @param localVideo
         * @return
         */
        public DWHighPerformaceInstance.Builder setLocalVideo(boolean localVideo) {
            // Written to the play context's mLocalVideo flag.
            mParams.mLocalVideo = localVideo;
            return this;
        }

        /**
         * 初始化屏幕状态
         *
         * @param createType
         * @return
         */
        public DWHighPerformaceInstance.Builder setInitVideoScreenType(DWVideoScreenType createType) {
            // Stored on the params object only; the constructor does not read it.
            mParams.mInitVideoScreenType = createType;
            return this;
        }

        /**
         * 设置图片 Adapter
         *
         * @param imageAdapter
         * @return
         */
        public DWHighPerformaceInstance.Builder setDWImageAdapter(IDWImageAdapter imageAdapter) {
            mParams.mImageAdapter = imageAdapter;
            return this;
        }

        /**
         * 设置业务来源
         *
         * @param sourceName 进入视频播放页的 前一个页面ID名字
         * @return
         */
        public DWHighPerformaceInstance.Builder setSourcePageName(String sourceName) {
            mParams.mSourcePageName = sourceName;
            return this;
        }

        /**
         * 设置网络 Adapter
         *
         * @param networkAdapter
         * @return
         */
        public DWHighPerformaceInstance.Builder setIDWNetworkAdapter(IDWNetworkAdapter networkAdapter) {
            mParams.mNetworkAdapter = networkAdapter;
            return this;
        }


        /**
         * 注入用户信息Adapter
         *
         * @param adapter
         * @return
         */
        public DWHighPerformaceInstance.Builder setUserInfoAdapter(IDWUserInfoAdapter adapter) {
            mParams.mUserInfoAdapter = adapter;
            return this;
        }

        /**
         * 注入稳定性Adapter
         *
         * @param adapter
         * @return
         */
        public DWHighPerformaceInstance.Builder setDWAlarmAdapter(IDWStabilityAdapter adapter) {
            mParams.mDWAlarmAdapter = adapter;
            return this;
        }

        /**
         * 注入自定义网络流量Adapter
         *
         * @param adapter
         * @return
         */
        public DWHighPerformaceInstance.Builder setDWNetworkFlowAdapter(IDWNetworkFlowAdapter adapter) {
            mParams.mNetworkFlowAdapter = adapter;
            return this;
        }

        /**
         * 设置播放CID
         * @param cid
         * @return
         */
        public DWHighPerformaceInstance.Builder setCId(String cid) {
            mParams.mCid = cid;
            return this;
        }

        /**
         * 设置内容ID（可以自主进行反哺，该字段透传）
         * @param contentId
         * @return
         */
        public DWHighPerformaceInstance.Builder setContentId(String contentId) {
            mParams.mContentId = contentId;
            return this;
        }

        /**
         * 设置自定义Header，并且后续的视频请求将带上自定义的Header Map
         * @param httpHeader，设置Key-Value，并且都是为String类型
         * @return
         */
        public DWHighPerformaceInstance.Builder setRequestHeader(Map<String, String> httpHeader) {
            // Passed to the play context with setRequestHeader, which carries the header map into
            // later video requests.
            mParams.mHttpHeader = httpHeader;
            return this;
        }

        /**
         * 设置播放场景
         * @param playScenes
         * @return
         */
        public DWHighPerformaceInstance.Builder setPlayScenes(String playScenes) {
            mParams.mPlayScenes = playScenes;
            return this;
        }

        /**
         * 设置音量
         * @param volume
         * @return
         */
        public DWHighPerformaceInstance.Builder setVolume(float volume) {
            // The default -1.0f stays in place unless this is called.
            mParams.mVolume = volume;
            return this;
        }

        /**
         * 设置是否打开打点开关
         * @param needMSG
         * @return
         */
        public DWHighPerformaceInstance.Builder setNeedMSG(boolean needMSG) {
            mParams.mNeedMSG = needMSG;
            return this;
        }


        /**
         * 设置是否开启后台模式
         * @param backgroundMode
         * @return
         */
        public DWHighPerformaceInstance.Builder setBackgroundMode(boolean backgroundMode) {
            // Defaults to true and is copied into the play context.
            mParams.mBackgroundMode = backgroundMode;
            return this;
        }
        /**
         * 设置是否开启只播放声音
         * @param audioOnly
         * @return
         */
        public DWHighPerformaceInstance.Builder setAudioOnly(boolean audioOnly) {
            mParams.mAudioOnly = audioOnly;
            return this;
        }

        /**
         * 设置MediaInfo参数
         * @param mediaInfoParams
         * @return
         */
        public DWHighPerformaceInstance.Builder setMediaInfoParams(org.json.JSONObject mediaInfoParams) {
            mParams.mMediaInfoParams = mediaInfoParams;
            return this;
        }

        /**
         * 设置是否为后台视频
         * @param video
         * @return
         */
        public DWHighPerformaceInstance.Builder setBackgroundVideo(boolean video) {
            mParams.mBackgroundVideo = video;
            return this;
        }


        /**
         * 是否切后台暂停视频
         * @param pauseInBackground
         * @return
         */
        public DWHighPerformaceInstance.Builder setPauseInBackground(boolean pauseInBackground) {
            // The constructor applies this only when a config adapter exists and its
            // "pauseInBackground" setting parses as true; that setting's default text is "true".
            mParams.mPauseInBackground = pauseInBackground;
            return this;
        }


        /**
         * 设置全景监听
         * @param panoVideoListener
         * @return
         */
        public DWHighPerformaceInstance.Builder setPanoVideoListener(PanoVideoListener panoVideoListener) {
            // Required together with setUsePanoApiDirectly and a panoramic type of 1 or 2 for the
            // panoramic root view to be built.
            mParams.mPanoVideoListener = panoVideoListener;
            return this;
        }

        /**
         * 设置是否能够进行是时播放
         * @param enable
         * @return
         */
        public DWHighPerformaceInstance.Builder setInstantSeekingEnable(boolean enable) {
            mParams.mInstantSeekingEnable = enable;
            return this;
        }


        /**
         * 设置视频类型，是单视频还是多视频，需要再前端展示的方式
         *
         * @param type
         * @return
         */
        public DWHighPerformaceInstance.Builder setDWInstanceType(DWInstanceType type) {
            // Can be overruled: when the biz code appears in the configured
            // "usePicModeBizCodeList", the constructor switches this to PIC.
            mParams.mDWInstanceType = type;
            return this;
        }
    }




    /** -----------------------------------定义给外部调用的Interface  start ------------------------------------------*/

    /**
     * param adapter
     */
    protected void initAdapter(DWHighPerformaceInstance.DWPerformaceParams param) {
    }

    /**
     * 关闭播放界面
     */
    public void closeVideo() {

        // Delegates to the video controller; nothing happens in picture-only mode or after
        // destroy.
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.closeVideo();
        }
    }

    /**
     * 生命周期变化时切换图片视图的可见性
     */
    @Override
    public void onLifecycleChanged(DWLifecycleType lifecycleType) {

        // The video controller calls this after registerLifecycle in initVideoMode. MID hides the
        // picture view and BEFORE shows it again; any other type, or the lack of a picture
        // controller, changes nothing.
        if (lifecycleType == DWLifecycleType.MID && mDWPicController != null) {
            mDWPicController.getView().setVisibility(View.INVISIBLE);
        } else if (lifecycleType == DWLifecycleType.BEFORE && mDWPicController != null) {
            mDWPicController.getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVideoClose() {
        // Every forwarding method from here on notifies mVideoLifecycleListener first and then
        // mVideoLifecycleListener2, skipping whichever is null.
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoClose();
        }
        if (mVideoLifecycleListener2 != null) {
            mVideoLifecycleListener2.onVideoClose();
        }
    }

    @Override
    public void onVideoComplete() {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoComplete();
        }
        if (mVideoLifecycleListener2 != null) {
            mVideoLifecycleListener2.onVideoComplete();
        }
    }

    @Override
    public void onVideoError(Object mediaPlayer, int what, int extra) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoError(mediaPlayer, what, extra);
        }
        if (mVideoLifecycleListener2 != null) {
            mVideoLifecycleListener2.onVideoError(mediaPlayer, what, extra);
        }
    }

    @Override
    public void onVideoInfo(Object mediaPlayer, long what, long extra, long ext, Object obj) {
        if (mVideoLifecycleListener != null) {
            // The long values are narrowed to int for the older listener, so out-of-range values
            // wrap; for example, a what of 4294967297 arrives as 1. The second listener gets the
            // full longs.
            mVideoLifecycleListener.onVideoInfo(mediaPlayer, (int) what, (int) extra);
        }
        if (mVideoLifecycleListener2 != null) {
            mVideoLifecycleListener2.onVideoInfo(mediaPlayer, what, extra, ext, obj);
        }
        // 渲染相关信息回调时刷新全景画面
        if ((what == 11000L || what == 3L) && mIsPanoVideo) {
            // Runs after both listeners are told, and only when what is 11000 or 3 and panoramic
            // mode is active, so the panoramic view updates when such info arrives.
            mPanoVideoUtils.update();
        }
    }

    @Override
    public void onVideoPause(boolean fromUser) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoPause(fromUser);
        }
        if (mVideoLifecycleListener2 != null) {
            mVideoLifecycleListener2.onVideoPause(fromUser);
        }
    }

    @Override
    public void onVideoPlay() {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoPlay();
        }
        if (mVideoLifecycleListener2 != null) {
            mVideoLifecycleListener2.onVideoPlay();
        }
    }

    @Override
    public void onVideoPrepared(Object mediaPlayer) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoPrepared(mediaPlayer);
        }
        if (mVideoLifecycleListener2 != null) {
            mVideoLifecycleListener2.onVideoPrepared(mediaPlayer);
        }
    }

    @Override
    public void onVideoProgressChanged(int currentPosition, int bufferPercent, int total) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoProgressChanged(currentPosition, bufferPercent, total);
        }
        if (mVideoLifecycleListener2 != null) {
            mVideoLifecycleListener2.onVideoProgressChanged(currentPosition, bufferPercent, total);
        }
    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType screenType) {
        if (mVideoLifecycleListener != null) {
            // Only NORMAL maps to the normal-screen callback; every other type, and null, maps to
            // the full-screen callback.
            if (screenType == DWVideoScreenType.NORMAL) {
                mVideoLifecycleListener.onVideoNormalScreen();
            } else {
                mVideoLifecycleListener.onVideoFullScreen();
            }
        }
        if (mVideoLifecycleListener2 != null) {
            // The newer listener receives the screen type itself instead of the mapping.
            mVideoLifecycleListener2.onVideoScreenChanged(screenType);
        }
    }

    @Override
    public void onVideoSeekTo(int position) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoSeekTo(position);
        }
        if (mVideoLifecycleListener2 != null) {
            mVideoLifecycleListener2.onVideoSeekTo(position);
        }
    }

    @Override
    public void onVideoStart() {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoStart();
        }
        if (mVideoLifecycleListener2 != null) {
            mVideoLifecycleListener2.onVideoStart();
        }
    }

    /**
     * 当上层View，调用 onDetachedFromWindow()时，需要调用destroy() 销毁资源
     */
    public void destroy() {
        // Teardown order: panoramic helpers first, then the flag, then the video controller, the
        // picture controller and the shared context. The root view is dropped last, so getView
        // returns null afterwards.
        if (mDestroy) {
            return;
        }
        destroyPanoViewAndUtils();
        mDestroy = true;
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.destroy();
            mDWHighPerformanceVideoController = null;
        }
        destroyPicMode();
        if(mDWContext != null) {
            mDWContext.destroy();
        }
        mRootView = null;
    }

    /**
     * 当改变这个View的width、height时，需要调用 setFrame()
     *
     * @param w
     * @param h
     */
    public void setFrame(int w, int h) {

        // The current size is always updated, while the normal size is updated only when the
        // context is not floating, so resizing a floating window keeps the last non-floating size.
        mDWContext.mWidth = w;
        mDWContext.mHeight = h;

        if (!mDWContext.isFloating()) {
            mDWContext.mNormalWidth = w;
            mDWContext.mNormalHeight = h;
        }

        if (mDWHighPerformanceVideoController != null && mRootView != null) {
            final ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(mDWContext.mWidth, mDWContext.mHeight);

            // A video view with no parent is added with fresh layout params; otherwise its
            // existing params are edited in place, which does not trigger a layout by itself.
            if(mDWHighPerformanceVideoController.getView().getParent() == null){
                mRootView.addView(mDWHighPerformanceVideoController.getView(), params);
            }else{
                mDWHighPerformanceVideoController.getView().getLayoutParams().width = mDWContext.mWidth;
                mDWHighPerformanceVideoController.getView().getLayoutParams().height = mDWContext.mHeight;
            }

            if (mRootView != null){
                // The relayout is posted rather than run directly; the runnable checks mRootView
                // again because destroy may have set it to null before the runnable runs.
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRootView != null) {
                            mRootView.requestLayout();
                        }
                    }
                });
            }
        }
    }

    /**
     * 返回当前高性能播放容器，顶层添加这个View即可
     *
     * @return
     */
    public ViewGroup getView() {

        // Null after destroy.
        return mRootView;
    }

    /**
     * 当进入界面，准备播放时，需要调用该接口
     */
    public void playVideo() {

        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.playVideo();
        }
    }

    /**
     * 开始播放Video，适用于列表页暂停按钮情形
     */
    public void start() {

        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.startVideo();
        }
    }

    /**
     * 当前播放暂停，适用于列表或者详情页的暂停按钮
     */
    public void pauseVideo() {

        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.pauseVideo();
        }
    }

    /**
     * 获取当前视频播放的进度
     *
     * @return
     */
    public int getCurrentPosition() {

        // Returns 0 when there is no controller or no video yet, the same value as a real start
        // position.
        if (mDWHighPerformanceVideoController != null && mDWContext.getVideo() != null) {
            return mDWContext.getVideo().getCurrentPosition();
        }
        return 0;
    }

    /**
     * 获取当前视频总的进度
     *
     * @return
     */
    public long getDuration() {

        // Returns 0 before a video exists, so callers cannot tell a missing video from an unknown
        // duration.
        if (mDWContext == null || mDWContext.getVideo() == null) {
            return 0;
        }
        return mDWContext.getVideo().getDuration();
    }

    /**
     * 注册监控回调
     *
     * @param listener
     */
    public void setVideoLifecycleListener(IDWVideoLifecycleListener listener) {

        this.mVideoLifecycleListener = listener;
    }

    public void setVideoLifecycleListener2(IDWVideoLifecycleListener2 listener2) {

        this.mVideoLifecycleListener2 = listener2;
    }

    /**
     * 设置视频流循环监听
     *
     * @param listener
     */
    public void setIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener) {
        // The listener is attached straight to the current video; if no video exists at call time
        // it is dropped and not kept for later.
        if (mDWContext != null && mDWContext.getVideo() != null && listener != null) {
            mDWContext.getVideo().registerIVideoLoopCompleteListener(listener);
        }

    }

    /**
     * 注册 video 生命周期回调
     *
     * @param listener
     */
    public void setIVideoPreCompleteListener(IDWVideoPreCompleteListener listener) {
        if (mDWContext != null && mDWContext.getVideo() != null && listener != null) {
            mDWContext.getVideo().registerIVideoPreCompleteListener(listener);
        }
    }

    /**
     * 注册 video 生命周期回调
     *
     * @param listener
     */
    public void setIVideoSeekCompleteListener(IDWVideoSeekCompleteListener listener) {
        // Not stored here, so a listener set while no controller exists is lost.
        if (mDWHighPerformanceVideoController == null) {
            return;
        }
        mDWHighPerformanceVideoController.setIVideoSeekCompleteListener(listener);
    }

    public void setIDWMutedChangeListener(IDWMutedChangeListener listener) {
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.setIDWMutedChangeListener(listener);
        }
    }

    /**
     * 当 前播放的视频宽、高；需要调用此接口；获取
     *
     * @return
     */
    public int getVideoWidth() {

        if (mDWContext == null || mDWContext.getVideo() == null) {
            return 0;
        }
        return mDWContext.getVideo().getVideoWidth();
    }

    public int getVideoHeight() {

        if (mDWContext == null || mDWContext.getVideo() == null) {
            return 0;
        }
        return mDWContext.getVideo().getVideoHeight();
    }

    /**
     * 注册RootView的Click Listener
     *
     * @param listener
     */
    public void setRootViewClickListener(IDWRootViewClickListener listener) {

        // Stored before delegating, so that initVideoMode can apply it to a controller created
        // later, for example on a switch from PIC to VIDEO.
        mRootViewClickListener = listener;

        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.setRootViewClickListener(mRootViewClickListener);
        }
    }

    public void setPicViewClickListener(IDWRootViewClickListener listener) {

        // Stored so that initPicMode can attach it to a picture controller created later.
        mPicViewClickListener = listener;
        if (mDWPicController != null) {
            mDWPicController.setPicViewClickListener(mPicViewClickListener);

        }
    }

    /**
     * 设置重试时长
     */
    public void setRetryTime(int retryTime) {
        // The three timeout and retry setters only write context fields; whether a running video
        // picks up new values depends on when the controller reads them.
        mDWContext.mRetryTime = retryTime;
    }

    /**
     * 设置连接超时时间
     */
    public void setConnectTimeout(int connectTimeout) {
        mDWContext.mConnectTimeout = connectTimeout;
    }

    /**
     * 设置读流超时时间
     */
    public void setReadTimeout(int readTimeout) {
        mDWContext.mReadTimeout = readTimeout;
    }

    public void setNeedCloseUT(boolean needCloseUT) {
        mDWContext.setNeedCloseUT(needCloseUT);
    }

    /**
     * 返回视图当前类型，详细内容请参考 DWInstanceType类
     *
     * @return
     */
    public DWInstanceType getInstanceType() {

        return mDWContext.getInstanceType();
    }

    /**
     * 增加自定义埋点字段，非必须业务，可以不用设置
     *
     * @param utParams
     */
    public void setUTParams(HashMap<String, String> utParams) {
        if (mDWContext != null && utParams != null) {
            mDWContext.addUtParams(utParams);
        }
    }

    /**
     * 设置视频渲染的背景色
     *
     * @param color
     */
    public void setVideoBackgroundColor(int color) {
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.setVideoBackgroundColor(color);
        }
    }

    public void setNeedGesture(boolean needGesture) {
        if (mDWContext != null) {
            mDWContext.setNeedGesture(needGesture);
        }
    }

    public void setVideoID(String videoID) {
        // Guarded by mSetup like the other identity setters below, so after construction this
        // returns without changing anything.
        if (mSetup) {
            return;
        }
        mDWContext.mVideoId = videoID;
        mDWContext.mPlayContext.mVideoId = videoID;
    }

    /**
     * 重新渲染当前画面
     */
    public void refreshScreen() {
        if (mDWHighPerformanceVideoController != null && mDWContext.getVideo() != null) {
            mDWContext.getVideo().refreshScreen();
        }
    }


    /**
     * 设置首帧渲染回调
     */
    public void setFirstRenderAdapter(FirstRenderAdapter firstRenderAdapter) {
        // The context flag is true exactly when an adapter is given, so passing null switches the
        // first-frame report off again.
        if (mDWContext != null) {
            if (firstRenderAdapter != null) {
                mDWContext.setNeedCommitUserToFirstFrame(true);
            } else {
                mDWContext.setNeedCommitUserToFirstFrame(false);
            }
        }

        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.setFirstRenderAdapter(firstRenderAdapter);
        } else {
            // Parked until initVideoMode creates the controller and hands it over.
            mExternFirstRenderAdapter = firstRenderAdapter;
        }
    }

    /**
     * 设置视频地址。当高性能初始化的时候没有传入Url的时候，需要调用该接口
     *
     * @param videoUrl
     */
    public void setVideoUrl(String videoUrl) {
        if (mSetup) {
            return;
        }
        mDWContext.mPlayContext.setVideoUrl(videoUrl);
    }

    /**
     * 静音
     *
     * @param enable
     */
    public void mute(boolean enable) {
        // The context is updated first, so the mute state holds even when no controller exists
        // yet.
        mDWContext.mute(enable);
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.mute(enable);
        }
    }

    /** -----------------------------------实现引用View的接口 start -------------------------------------------*/
    public void asyncPrepareVideo() {
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.asyncPrepareVideo();
        }
    }

    public String getVideoToken() {
        return mDWHighPerformanceVideoController != null ?
                mDWHighPerformanceVideoController.getVideoToken() : null;
    }

    public void prepareToFirstFrame() {
        // Requires setup to have run; the constructor always runs it, so this check passes on any
        // constructed instance.
        if (!mSetup) {
            return;
        }
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.prepareToFirstFrame();
        }
    }

    /**
     * 重播
     */
    public void replay() {
        if (mDWHighPerformanceVideoController == null) {
            return;
        }
        mDWHighPerformanceVideoController.replay();
    }

    public void setUserID(long userID) {
        if (mSetup) {
            return;
        }
        mDWContext.mUserId = userID;
    }

    public void setBizCode(String bizCode) {
        if (mSetup) {
            return;
        }
        mDWContext.mFrom = bizCode;
    }

    public void setInteractiveID(long interactiveID) {
        if (mSetup) {
            return;
        }
        mDWContext.mInteractiveId = interactiveID;
    }

    public void setScene(String scene) {
        if (mSetup) {
            return;
        }
        mDWContext.mScene = scene;
    }

    public void setVideoSource(String videoSource) {
        if (mSetup) {
            return;
        }
        mDWContext.mVideoSource = videoSource;
        mDWContext.mPlayContext.mVideoSource = videoSource;
    }

    public void setPicImageView(ImageView imageView) {
        if (imageView != null && mDWPicController != null) {
            mDWPicController.setPicImageView(imageView);
        }
    }

    public void setPicModeUrl(String url) {
        if (mDWPicController != null) {
            mDWPicController.setPicUrl(url);
        }
    }

    public void setPicModeScaleType(ImageView.ScaleType scaleType){
        if(mDWPicController != null){
            mDWPicController.setPicScaleType(scaleType);
        }
    }
    /**
     * 改变视频的播放比例
     */
    public void setVideoAspectRatio(DWAspectRatio aspectRatio) {
        if (mDWContext != null && aspectRatio != null) {
            mDWContext.setVideoAspectRatio(aspectRatio);
        }
    }

    public void setVideoLoop(boolean isLoop) {
        if (mDWContext != null) {
            mDWContext.setLooping(isLoop);
        }

        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.setVideoLoop(isLoop);
        }

    }

    public int getVideoState() {

        // Returns 0 when no video exists; mDWContext is used without a null check.
        if (mDWContext.getVideo() == null) {
            return 0;
        }
        return mDWContext.getVideo().getVideoState();
    }

    /**
     * 设置视频播放速率
     *
     * @param rate 播放速率
     */
    public void setPlayRate(float rate) {

        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.setPlayRate(rate);
        }
    }

    public void switchPlayerScene(String playerScene, boolean retry, HashMap<String, String> utParams) {

        // With null utParams, the context's existing analytics params are sent, and the call is
        // skipped when the context has none. Otherwise the given map is first merged into the
        // context and then passed on.
        if (mDWHighPerformanceVideoController != null) {
            if (utParams == null) {
                Map<String, String> contextUtParams = mDWContext.getUTParams();
                if (contextUtParams != null) {
                    mDWHighPerformanceVideoController.switchPlayerScene(playerScene, retry, contextUtParams);
                }
            } else {

                if (mDWContext != null && utParams != null) {
                    mDWContext.addUtParams(utParams);
                }

                mDWHighPerformanceVideoController.switchPlayerScene(playerScene, retry, utParams);
            }
        }
    }

    /**
     * Null when no controller exists, so callers must handle a null map.
     */
    public Map<String, String> getPlayerQos() {
        if (mDWHighPerformanceVideoController != null) {
            return mDWHighPerformanceVideoController.getPlayerQos();
        }
        return null;
    }

    public void preDownload(int size) {
        if (mDWHighPerformanceVideoController == null) {
            return;
        }
        mDWHighPerformanceVideoController.preDownload(size);
    }

    public void initPlayExpUTParams(DWHighPerformaceInstance.DWPerformaceParams initParams) {
        // Called from setup after initUTParams; a null map adds nothing.
        if (initParams.mPlayExpUtParams != null) {
            mDWContext.addPlayExpUtParams(initParams.mPlayExpUtParams);
        }
    }

    public void addCustomParams(HashMap<String, String> customParams) {
        mDWContext.addCustomParams(customParams);
    }

    public void addPlayExpUtParams(HashMap<String, String> playExpUtParams) {
        mDWContext.addPlayExpUtParams(playExpUtParams);
    }

    public void addUtParams(HashMap<String, String> utParams) {

        mDWContext.addUtParams(utParams);
    }

    public void seekTo(int position) {
        if (mDWHighPerformanceVideoController == null) {
            return;
        }
        mDWHighPerformanceVideoController.seekTo(position);
    }

    public void seekTo(int position,boolean retry) {
        if (mDWHighPerformanceVideoController == null) {
            return;
        }
        mDWHighPerformanceVideoController.seekTo(position,retry);
    }

    public boolean isPlaying() {
        if (mDWHighPerformanceVideoController != null) {
            return mDWHighPerformanceVideoController.isPlaying();
        }
        return false;
    }

    public void setInstanceType(DWInstanceType dwInstanceType) {
        // Returns early when the requested type is already active, so switching is done only once
        // per change.
        if (dwInstanceType == mDWContext.getInstanceType()) {
            return;
        }

        String usePicModeCodeList = mDWContext.mConfigAdapter != null ? mDWContext.mConfigAdapter.getConfig(
                "", "usePicModeBizCodeList", "") : "";

        // A biz code listed in the configured "usePicModeBizCodeList" is pinned to picture mode
        // and ignores any switch request.
        if (AndroidUtils.isInList(mDWContext.mFrom, usePicModeCodeList)) {
            return;
        }

        if (mDWContext.getInstanceType() == DWInstanceType.PIC && dwInstanceType == DWInstanceType.VIDEO ) {
            // PIC to VIDEO: the picture controller stays in place and the video view is inserted
            // below it by initVideoMode.
            mDWContext.setInstanceType(dwInstanceType);
            initVideoMode();
        } else if (mDWContext.getInstanceType() == DWInstanceType.VIDEO && dwInstanceType == DWInstanceType.PIC) {

            mDWContext.setInstanceType(dwInstanceType);
            // VIDEO to PIC: the first time, a picture controller is created on top of the video
            // view; later, the existing one is reused by moving the video controller back to
            // BEFORE, the state onLifecycleChanged uses to show the picture.
            if (mDWPicController == null) {
                initPicMode();
            } else {
                mDWHighPerformanceVideoController.setLifecycleType(DWLifecycleType.BEFORE);
            }
        }

    }


    /**
     * -------------------   封装 AVSDK 以及 DSL 回传接口  -----------------------------------------------------------
     */

    /**
     * 获取当前的网络播放地址。当视频详情页置顶浮窗的时候，需要调用该接口获取当前的Url
     *
     * @return
     */
    public String getMediaPlayUrl() {

        // Starts as an empty string so the result is "" rather than null when there is no play
        // context.
        String mediaPlayUrl = "";
        if (mDWContext != null && mDWContext.mPlayContext != null) {
            mediaPlayUrl = mDWContext.mPlayContext.getVideoUrl();
        }
        return mediaPlayUrl;
    }
    public boolean isFullScreen() {
        // Returns false in every case; this instance tracks no full-screen state of its own.
        return false;
    }
    /**
     * 打印整个过程的Log ToKen；当过程中出现问题时，可以使用该Token，生成播放链路
     *
     * @return
     */
    public String getLogToken() {
        // The token comes from genPlayToken, which the constructor runs before setup.
        if (mDWContext != null) {
            return mDWContext.getPlayToken();

        }
        return null;
    }

    /**
     * 返回当前全景Fov
     */
    public Map<String, String> getFov() {

        // Non-null only in panoramic mode with a live controller and video; the values come from
        // PanoVideoUtils.
        if (mDWHighPerformanceVideoController != null && mDWContext.getVideo() != null) {
            if (mIsPanoVideo) {
                return mPanoVideoUtils.getFov();
            }
        }

        return null;

    }

    /**
     * 设置全景视频视角
     *
     * @param fov       fov
     * @param latitude  纬度
     * @param longitude 经度
     */
    public void setFov(float fov, float latitude, float longitude) {

        if (mDWHighPerformanceVideoController != null && mDWContext.getVideo() != null) {
            // Sends the view angle straight to the video; the panoramic player adapter calls this
            // when PanoVideoUtils changes the view.
            mDWContext.getVideo().setFov(fov, latitude, longitude);

        }
    }

    public void setFov(Map<String, String> options) {

        if (mDWHighPerformanceVideoController != null && mDWContext.getVideo() != null) {
            // Reads the keys "FOV", "latitude" and "longitude"; a missing key becomes the text
            // "null" through String.valueOf before AndroidUtils.parseFloat sees it. An empty map
            // changes nothing.
            if (mIsPanoVideo && options.size() > 0) {

                Map<String, String> fov = new HashMap<>();

                float fov_ = AndroidUtils.parseFloat(String.valueOf(options.get("FOV")));
                float latitude = AndroidUtils.parseFloat(String.valueOf(options.get("latitude")));
                float longitude = AndroidUtils.parseFloat(String.valueOf(options.get("longitude")));


                // The values go through PanoVideoUtils, not straight to the video, so its own view
                // state stays in step.
                mPanoVideoUtils.setFov(fov_, latitude, longitude, true);
            }
        }
    }

    /**
     * 设置全景锚点列表
     */
    public void setAnchorErpList(JSONObject jsonObject) {

        // Ignored outside panoramic mode.
        if (mIsPanoVideo) {
            mPanoVideoUtils.setAnchorErpList(jsonObject);
        }
    }

    /**
     * 点击屏幕，片源上的点
     *
     * @param requestArray 请求的point点
     * @return 片源上面的点
     */
    public List<HitTestResult> hitTest(List<HitTestRequest> requestArray) {

        // Null when there is no controller or no video, and panoramic callers get the same null
        // through MyPanoVideoPlayer.
        if (mDWHighPerformanceVideoController != null && mDWContext.getVideo() != null) {
            return mDWContext.getVideo().hitTest(requestArray);
        }
        return null;
    }

    /**
     * 是否静音
     *
     * @return
     */
    public boolean isMute() {
        // False when the context is missing.
        return mDWContext != null && mDWContext.isMute();
    }

    public void forceSetUserId(long userID) {

        // Unlike setUserID, this skips the mSetup guard, so it changes the context user id even
        // after setup; the analytics map built in setup keeps the old value.
        mDWContext.mUserId = userID;
    }

    public void callWithMsg(Map<String, String> msgDic) {
        // A null map is ignored. "updatePlayEx" with a non-empty value replaces the dynamic
        // play-extension value, and "enterFloating" sets the float flag only when the value is
        // exactly "1", so {"enterFloating":"0"} clears it. The whole map, unknown keys included,
        // is then passed to the controller.
        if (msgDic == null) {
            return;
        }
        Log.e("AVSDK", "callWithMsg " + msgDic);
        for (Map.Entry<String, String> entry : msgDic.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if ("updatePlayEx".equals(key)) {
                if (!TextUtils.isEmpty(value)){
                    mDWContext.mDynamicPlayEx = value;
                }
            } else if ("enterFloating".equals(key)) {
                mDWContext.mIsFloat = "1".equals(value);
            }
        }
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.callWithMsg(msgDic);
        }
    }

    private void initVideoMode() {

        // Does nothing when a controller already exists, so repeated mode switches create at most
        // one video controller.
        mDWContext.setInstanceType(DWInstanceType.VIDEO);

        if (mDWHighPerformanceVideoController == null) {
            mDWHighPerformanceVideoController = new DWHighPerformanceVideoController(mDWContext);

            // Hands over an adapter set before the controller existed, then clears the field so it
            // is not applied twice.
            if (mExternFirstRenderAdapter != null) {
                mDWHighPerformanceVideoController.setFirstRenderAdapter(mExternFirstRenderAdapter);
                mExternFirstRenderAdapter = null;
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mDWContext.mWidth, mDWContext.mHeight);
            // Inserted at child index 0 so that it is drawn under a picture view added later.
            mRootView.addView(mDWHighPerformanceVideoController.getView(), 0, params);

            // Relies on the new controller having created the context's video; this registration
            // is what routes every playback callback through this instance.
            mDWContext.getVideo().registerIVideoLifecycleListener(DWHighPerformaceInstance.this);
            if (mRootViewClickListener != null) {
                mDWHighPerformanceVideoController.setRootViewClickListener(mRootViewClickListener);
            }

            // Registers this instance for onLifecycleChanged, which shows and hides the picture
            // view.
            mDWHighPerformanceVideoController.registerLifecycle(this);

        }

    }

    /**
     * Always creates a new picture controller; setInstanceType calls this only when none exists
     * yet.
     */
    private void initPicMode() {

        mDWContext.setInstanceType(DWInstanceType.PIC);

        mDWPicController = new DWPicController(mDWContext);
        mDWPicController.setPicViewClickListener(mPicViewClickListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mDWContext.mWidth, mDWContext.mHeight);
        // Added at the end of the child list, so it is drawn above the video view.
        mRootView.addView(mDWPicController.getView(), params);

    }


    /**
     * Package-private: instances come from Builder.create. The fields are copied into the context
     * first, then the root view is chosen, the play token and request id are created, and setup
     * runs last.
     */
    DWHighPerformaceInstance(DWPerformaceParams initParams) {

        mDWContext = new DWContext(initParams.mContext, true);
        mDWContext.mUsingInterface = initParams.mUsingInterface;
        mDWContext.mPlayContext = new MediaPlayControlContext(initParams.mContext);
        mDWContext.mPlayContext.mTBVideoSourceAdapter = new DWTBVideoSourceAdapter(mDWContext);
        mDWContext.mPlayContext.mConfigGroup = "DWInteractive";
        mDWContext.mPlayContext.setVideoUrl(initParams.mVideoUrl);
        mDWContext.setNeedAD(false);
        mDWContext.mPlayContext.mHighPerformancePlayer = true;
        mDWContext.mContentId = initParams.mContentId;
        mDWContext.mCid = initParams.mCid;
        mDWContext.mPlayContext.mLocalVideo = initParams.mLocalVideo;
        mDWContext.setVideoAspectRatio(initParams.mVideoAspectRatio);
        mDWContext.setNeedCloseUT(initParams.mNeedCloseUT);
        mDWContext.setNeedFirstPlayUT(initParams.mNeedFirstPlayUT);

        mDWContext.setUserInfoAdapter(initParams.mUserInfoAdapter);
        mDWContext.mUserId = initParams.mUserId;
        mDWContext.mWidth = initParams.mWidth;
        mDWContext.mHeight = initParams.mHeight;
        mDWContext.setDWVideoInfoData(initParams.mVideoInfoData);

        mDWContext.mNormalWidth = mDWContext.mWidth;
        mDWContext.mNormalHeight = mDWContext.mHeight;

        mDWContext.mDWImageAdapter = initParams.mImageAdapter;
        mDWContext.mNetworkAdapter = initParams.mNetworkAdapter;
        mDWContext.mUTAdapter = initParams.mUTAdapter;
        mDWContext.mConfigAdapter = initParams.mConfigAdapter;
        mDWContext.mConfigParamsAdapter = initParams.mConfigParamsAdapter;
        mDWContext.mNetworkFlowAdapter = initParams.mNetworkFlowAdapter;
        mDWContext.mDWAlarmAdapter = initParams.mDWAlarmAdapter;
        mDWContext.mFollowAdapter = initParams.mFollowAdapter;
        // The chained assignment gives the play context and the DWContext the same biz code; the
        // same is done below for video id and video source.
        mDWContext.mPlayContext.mFrom = mDWContext.mFrom = initParams.mFrom;
        mDWContext.setPlayScenes(initParams.mPlayScenes);
        mDWContext.mPlayContext.mVideoId = mDWContext.mVideoId = initParams.mVideoId;
        mDWContext.setVideoToken(initParams.mVideoToken);
        mDWContext.mPlayContext.setVideoToken(initParams.mVideoToken);

        mDWContext.mPlayContext.mVideoSource = mDWContext.mVideoSource = initParams.mVideoSource;
        mDWContext.mute(initParams.mMute);
        mDWContext.setVolume(initParams.mVolume);
        mDWContext.mMuteIconDisplay = initParams.mMuteIconDisplay;

        mDWContext.mNeedVideoCache = initParams.mNeedVideoCache;
        mDWContext.mScene = initParams.mScene;
        mDWContext.mLoop = initParams.mLoop;
        mDWContext.mMuteDisplay = initParams.mMuteDisplay;
        mDWContext.mPlayContext.mBackgroundMode = initParams.mBackgroundMode;
        mDWContext.mBackgroundVideo  = initParams.mBackgroundVideo;
        mDWContext.mPlayContext.setMediaInfoParams(initParams.mMediaInfoParams);
        mDWContext.mPanoType = initParams.mPanoEroMode;
        // The string type is read only when the numeric type is 0, so setPanoType(2) together with
        // "ERP" gives type 2; with type 0 and "EAC" the result is 2.
        if (mDWContext.mPanoType == 0) {
            if ("ERP".equals(initParams.mPanoTypeStr)) {//海景房类型
                mDWContext.mPanoType = 1;
            } else if ("EAC".equals(initParams.mPanoTypeStr)) {
                mDWContext.mPanoType = 2;
            }
        }
        mDWContext.mStartPos = initParams.mStartPos;
        mDWContext.mPlayContext.setRequestHeader(initParams.mHttpHeader);
        mDWContext.mAudioOnly = initParams.mAudioOnly;


        String usePicModeCodeList="";
        //配置列表中的业务码强制使用图片模式
        if(mDWContext.mConfigAdapter != null) {
            usePicModeCodeList = mDWContext.mConfigAdapter.getConfig("",
                    "usePicModeBizCodeList", "");
        }
        // A biz code on the configured list forces PIC before the instance type is set, overriding
        // the Builder's choice; this also writes PIC back into the params object.
        if (AndroidUtils.isInList(mDWContext.mFrom, usePicModeCodeList)) {
            initParams.mDWInstanceType = DWInstanceType.PIC;
        }

        mDWContext.setInstanceType(initParams.mDWInstanceType);
        mDWContext.setSourcePageName(initParams.mSourcePageName);

        // The panoramic root view needs all three conditions: direct panoramic use, type 1 or 2,
        // and a listener; failing any one gives a plain FrameLayout.
        if (!initParams.mUsePanoApiDirectly ||
                (mDWContext.mPanoType != 1 && mDWContext.mPanoType != 2) ||
                initParams.mPanoVideoListener == null) {
            mRootView = new FrameLayout(mDWContext.getActivity());
        } else {
            initPanoViewAndUtils(initParams);
        }


        mDWLifecycleType = initParams.mDWLifecycleType == null ? DWLifecycleType.BEFORE : initParams.mDWLifecycleType;

        // Hook for subclasses, run after the context and root view exist but before the play token
        // is generated.
        initAdapter(initParams);

        mDWContext.genPlayToken();


        String utdid = "";
        if (mDWContext.mConfigParamsAdapter != null) {
            utdid = mDWContext.mConfigParamsAdapter.getUtdid(mDWContext.getActivity());
        }
        mDWContext.setInstantSeekingEnable(true);
        mDWContext.setPlayRateBtnEnable(true);
        // Request id is the device id text and the current time in milliseconds joined by "_", for
        // example "abc_12345"; with no params adapter it starts with "_".
        mDWContext.setRID(utdid + "_" + System.currentTimeMillis());
        // With no config adapter, or a setting that does not parse as true, the Builder's
        // pauseInBackground choice is not applied.
        if(mDWContext.mConfigAdapter != null && AndroidUtils.parseBoolean(mDWContext.mConfigAdapter.getConfig(
                    "DWInteractive","pauseInBackground","true"))) {
            mDWContext.setPauseInBackground(initParams.mPauseInBackground);
        }

        // Runs last, so mSetup is already true when the constructor returns.
        setup(initParams);
    }

    public void setup(DWHighPerformaceInstance.DWPerformaceParams initParams) {

        // Set before the checks, so the identity setters are locked even when parameters are
        // missing. A failed check only logs, and setup still builds the views.
        mSetup = true;
        if (!checkParams()) {
            // Debug builds log the current analytics params; other builds log the video URL
            // instead.
            if (DWSystemUtils.isApkDebuggable()) {
                StringBuilder soutBuilder = new StringBuilder(20);
                if (mDWContext.getUTParams() != null) {
                    for (Map.Entry<String, String> stringStringEntry : mDWContext.getUTParams().entrySet()) {
                        soutBuilder.append(stringStringEntry.getKey()).append("=").append(stringStringEntry.getValue()).append(";");
                    }
                }

                if (mDWContext != null) {
                    DWLogUtils.e(mDWContext.mTlogAdapter," please set mBizCode , mVideoSource and  mVideoUrl parameters" + soutBuilder);
                }


            } else {
                if (mDWContext != null) {
                    DWLogUtils.e(mDWContext.mTlogAdapter, "  please set mBizCode , mVideoSource and  mVideoUrl parameters" + mDWContext.mPlayContext.getVideoUrl());
                }
            }
        }

        // Runs after checkParams so that filled-in defaults, such as the "default" biz code or a
        // video id taken from the URL, reach the analytics map.
        initUTParams(initParams);
        initPlayExpUTParams(initParams);

        //根据类型初始化内容
        switch (mDWContext.getInstanceType()) {
            case VIDEO:
                // Any instance type other than VIDEO or PIC leaves the root view empty.
                initVideoMode();
                break;
            case PIC:
                initPicMode();
                break;
            default:
                break;
        }

    }

    private void initUTParams(DWHighPerformaceInstance.DWPerformaceParams initParams) {
        // Builds the default analytics map; for example a biz code of "Detail" becomes page
        // "detail". A null video id or source becomes the text "null" through string
        // concatenation.
        HashMap<String, String> utParams = new HashMap<>();
        if (mDWContext.mInteractiveId != INVALID) {
            utParams.put("interactId", mDWContext.mInteractiveId + "");
        }

        if (mDWContext.mUserId != INVALID) {
            utParams.put("userId", String.valueOf(mDWContext.mUserId));
        }

        if (!TextUtils.isEmpty(mDWContext.mFrom)) {
            utParams.put("page", mDWContext.mFrom.toLowerCase());
        }

        if (!TextUtils.isEmpty(mDWContext.mContentId)) {
            utParams.put("contentId", mDWContext.mContentId);
        }
        utParams.put("video_id", mDWContext.mVideoId + "");
        utParams.put("videoSource", mDWContext.mVideoSource + "");
        utParams.put("mediaType", "1");
        utParams.put("playerScene", "highPerformance");
        if (initParams.mUtParams != null) {
            // Caller params are applied last, so they replace any default with the same key.
            utParams.putAll(initParams.mUtParams);
        }

        mDWContext.addUtParams(utParams);
    }
    /**
     * Fills defaults and reports whether a video id exists. Missing required fields are logged
     * once, then biz code and video source get fixed defaults.
     */
    private boolean checkParams() {

        if (TextUtils.isEmpty(mDWContext.mFrom) || TextUtils.isEmpty(mDWContext.mVideoSource) || TextUtils
                .isEmpty(mDWContext.mVideoId)) {
            DWLogUtils.e("TBDWInstance", "缺少必填参数 bizCode、videoSource、videoId！！");
        }
        if (TextUtils.isEmpty(mDWContext.mFrom)) {
            mDWContext.mFrom = "default";
        }

        if (TextUtils.isEmpty(mDWContext.mVideoSource)) {
            mDWContext.mPlayContext.mVideoSource = "TBVideo";
            mDWContext.mVideoSource = "TBVideo";
        }
        // Only for the default video source: with a URL and no id, the id is taken from the last
        // path segment.
        if (!TextUtils.isEmpty(mDWContext.mPlayContext.getVideoUrl()) && TextUtils
                .isEmpty(mDWContext.getVideoId()) && "TBVideo"
                .equals(mDWContext.getVideoSource())) {
            //设置了url且没有设置videoId，从videoUrl截取videoId
            try {
                URI uri = new URI(mDWContext.mPlayContext.getVideoUrl());
                String path = uri.getRawPath();
                int begin = path.lastIndexOf('/');
                int end = path.lastIndexOf('.');
                // For the path "/a/b/123.mp4", begin is 4 and end is 8, giving "123". A dot before
                // the last slash, or an empty name, fails the check and leaves the id unset.
                if (begin >= 0 && end >= 0 && begin + 1 < path.length() && end > begin + 1) {
                    mDWContext.mVideoId = mDWContext.mPlayContext.mVideoId = path.substring(begin + 1, end);
                }
            } catch (Exception e) {
                // ignore
            }
        }

        // True only when a video id exists, whether it was given or taken from the URL.
        return !TextUtils.isEmpty(mDWContext.mVideoId);
    }

    private void initPanoViewAndUtils(final DWHighPerformaceInstance.DWPerformaceParams initParams) {
        // In panoramic mode, PanoVideoUtils sees each touch before normal dispatch. Returning true
        // claims every touch sequence, whatever the children do.
        mRootView = new FrameLayout(mDWContext.getActivity()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (mIsPanoVideo) {
                    mPanoVideoUtils.dispatchTouchEvent(event);
                }
                super.dispatchTouchEvent(event);
                return true;
            }
        };
        mIsPanoVideo = true;

        // Only types 1 and 2 reach this method, so 1 maps to "ERP" and anything else to "EAC".
        String panoType = mDWContext.mPanoType == 1 ? "ERP" : "EAC";
        mPanoVideoListener = initParams.mPanoVideoListener;
        mPanoVideoPlayer = new MyPanoVideoPlayer(this);
        mPanoVideoUtils = new PanoVideoUtils(mDWContext.getActivity(), panoType, mPanoVideoPlayer,
                mPanoVideoListener);
        // Center crop is forced for panoramic video, overriding the Builder's aspect ratio.
        mDWContext.setVideoAspectRatio(DWAspectRatio.DW_CENTER_CROP);
    }


    /** --------------- EAC interact  -------------------*/
    private class MyPanoVideoPlayer implements PanoVideoPlayer {

        /**
         * Routes PanoVideoUtils calls back into the owning instance; width and height come from
         * the context's current size, so they follow setFrame.
         */
        private DWHighPerformaceInstance mPlayer;

        public MyPanoVideoPlayer(DWHighPerformaceInstance player) {
            mPlayer = player;
        }

        @Override
        public List<HitTestResult> hitTest(List<HitTestRequest> requestArray) {
            return mPlayer.hitTest(requestArray);
        }

        @Override
        public void setFov(float fov, float latitude, float longitude) {
            mPlayer.setFov(fov, latitude, longitude);
        }

        @Override
        public int getWidth() {
            return mPlayer.mDWContext.mWidth;
        }

        @Override
        public int getHeight() {
            return mPlayer.mDWContext.mHeight;
        }

        @Override
        public void refreshScreen() {
            mPlayer.refreshScreen();
        }

        public void destroy() {
            mPlayer = null;
        }
    }

    private void destroyPicMode() {
        // The view is hidden before the controller is destroyed, so it does not stay visible while
        // the rest of the instance is torn down.
        if (mDWPicController != null && mDWPicController.getView() != null) {
            mDWPicController.getView().setVisibility(View.GONE);
            mDWPicController.destroy();
            mDWPicController = null;
        }
    }

    /**
     * The view is removed from the root before the controller is destroyed, leaving no orphan
     * child in the container.
     */
    private void destroyVideoMode() {
        if (mDWHighPerformanceVideoController != null) {

            mRootView.removeView(mDWHighPerformanceVideoController.getView());
            mDWHighPerformanceVideoController.destroy();
            mDWHighPerformanceVideoController = null;
        }
    }

    private void destroyPanoViewAndUtils() {
        // Runs only in panoramic mode, and clears mIsPanoVideo first so later info callbacks,
        // touches and FOV calls skip the destroyed helper.
        if (mIsPanoVideo && mPanoVideoUtils != null) {
            mIsPanoVideo = false;
            mPanoVideoPlayer = null;
            mPanoVideoUtils.destroy();
            mPanoVideoListener = null;
        }
    }


}
