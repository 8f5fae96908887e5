package com.taobao.avplayer;

import android.app.Activity;
import android.view.Window;

import com.taobao.adapter.INetworkUtilsAdapter;
import com.taobao.adapter.ITLogAdapter;

import com.taobao.avplayer.common.IDWConfigParamsAdapter;
import com.taobao.avplayer.common.IDWImageAdapter;
import com.taobao.avplayer.common.IDWMSGAdapter;
import com.taobao.avplayer.common.IDWNetworkAdapter;
import com.taobao.avplayer.common.IDWBackKeyEvent;
import com.taobao.avplayer.common.IDWEventAdapter;
import com.taobao.avplayer.common.IDWFollowAdapter;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.common.IDWStabilityAdapter;
import com.taobao.avplayer.common.IDWUserInfoAdapter;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.mediaplay.MediaPlayControlContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** What a video's interactive components share: the activity the video plays in. */
public class DWContext {
    private final Activity mActivity;
    /** The host's image loader (covers), or null when the host gave none. */
    public IDWImageAdapter mDWImageAdapter;
    private boolean mNeedFrontCover;
    /** The host's network (video requests), or null. */
    public IDWNetworkAdapter mNetworkAdapter;
    /** The host's push-message channel, or null. */
    public IDWMSGAdapter mMSGAdapter;
    /** The signed-in user's id (0 when none). */
    public long mUserId;
    /** The page or business the video is played from. */
    public String mFrom;
    public String mVideoId;
    public String mVideoSource;
    /** What the player is told to play (its video URL). */
    public MediaPlayControlContext mPlayContext;
    /** The host's player settings, or null. */
    public IDWConfigAdapter mConfigAdapter;
    /** The host's network state, or null. */
    public INetworkUtilsAdapter mNetworkUtilsAdapter;
    /** The host's request parameters (device id), or null. */
    public IDWConfigParamsAdapter mConfigParamsAdapter;
    /** The host's log, or null. */
    public ITLogAdapter mTlogAdapter;
    /** The host's user tracking, or null. */
    public IDWUserTrackAdapter mUTAdapter;
    /** The host's data-use count, or null. */
    public IDWNetworkFlowAdapter mNetworkFlowAdapter;
    /** The host's stability alarms, or null. */
    public IDWStabilityAdapter mDWAlarmAdapter;
    /** The host's follow action, or null. */
    public IDWFollowAdapter mFollowAdapter;
    /** Which of the player's interfaces the host uses (e.g. "hp"). */
    public String mUsingInterface;
    public String mContentId;
    public String mCid;
    public String mScene;
    /** The interactive video's id (-1 when none). */
    public long mInteractiveId = -1;
    /** The size of the player's view, and its size when not floating. */
    public int mWidth;
    public int mHeight;
    public int mNormalWidth;
    public int mNormalHeight;
    /** The start position, in ms. */
    public int mStartPos;
    public boolean mLoop;
    public boolean mMuteDisplay;
    public boolean mMuteIconDisplay;
    public boolean mNeedVideoCache;
    public boolean mBackgroundVideo;
    public boolean mAudioOnly;
    /** The panorama projection: 0 none, 1 ERP, 2 EAC. */
    public int mPanoType;
    public int mRetryTime;
    public int mConnectTimeout;
    public int mReadTimeout;
    /** Play extras the page updated while playing. */
    public String mDynamicPlayEx;
    /** Whether the player floats over the page. */
    public boolean mIsFloat;
    /** The host's handling of what the interactive layer asks for (opening pages), or null. */
    public IDWEventAdapter mDWEventAdapter;
    /** Whether the video plays inside its own detail page. */
    public boolean mInVideoDetail;
    /** Whether a recommended video opens its detail page in full screen only. */
    public boolean mRecommendVideoOnlyShowFullscreen;
    /** Whether the host, not the video, turns the back key into leaving full screen. */
    public boolean mHookKeyBackToggleEvent;
    private final boolean mHighPerformance;
    private final List<IDWBackKeyEvent> mBackKeyListeners = new ArrayList<>();
    private DWVideoScreenType mScreenType = DWVideoScreenType.NORMAL;
    private final DWVideoScreenType mInitScreenType = DWVideoScreenType.NORMAL;
    private final Window mWindow = null;
    private final boolean mActivityToggleForLandscape = false;
    private IDWVideo mVideo;
    private DWInstanceType mInstanceType = DWInstanceType.VIDEO;
    private DWAspectRatio mAspectRatio;
    private IDWUserInfoAdapter mUserInfoAdapter;
    private DWVideoInfoData mVideoInfoData;
    private boolean mMute;
    /** The volume given (-1 when none). */
    private float mVolume = -1f;
    private boolean mNeedCloseUT;
    private boolean mNeedFirstPlayUT;
    private boolean mNeedCommitUserToFirstFrame;
    private boolean mNeedGesture;
    private boolean mInstantSeekingEnable;
    private boolean mPlayRateBtnEnable;
    private boolean mPauseInBackground;
    private String mPlayScenes;
    private String mSourcePageName;
    private String mRID;
    private String mPlayToken;
    private final Map<String, String> mCustomParams = new HashMap<>();
    private final Map<String, String> mPlayExpUtParams = new HashMap<>();
    private boolean mNeedAD;
    private String mVideoToken;
    private final Map<String, String> mUTParams = new HashMap<>();
    /** The last answer of the interactive data request, or null before one came. */
    private DWResponse mInteractiveData;

    public DWContext(Activity activity) {
        this(activity, false);
    }

    /** A context for the high-performance player when highPerformance is true. */
    public DWContext(Activity activity, boolean highPerformance) {
        mActivity = activity;
        mHighPerformance = highPerformance;
        mPlayContext = new MediaPlayControlContext(activity);
    }

    /** Lets go of the video. */
    public void destroy() {
        mVideo = null;
    }

    public IDWEventAdapter getDWEventAdapter() {
        return mDWEventAdapter;
    }

    public boolean getRecommendVideoOnlyShowFullscreen() {
        return mRecommendVideoOnlyShowFullscreen;
    }

    /** How the video is shown now. */
    public DWVideoScreenType screenType() {
        return mScreenType;
    }

    public void setVideoScreenType(DWVideoScreenType screenType) {
        mScreenType = screenType;
    }

    /** How the video is first shown (in its place). */
    public DWVideoScreenType getInitScreenType() {
        return mInitScreenType;
    }

    /** The window the video goes full screen in: null, for the activity's. */
    public Window getWindow() {
        return mWindow;
    }

    /** Whether landscape full screen turns the activity rather than the video's view: the view turns here. */
    public boolean isActivityToggleForLandscape() {
        return mActivityToggleForLandscape;
    }

    public void registerKeyBackEventListener(IDWBackKeyEvent listener) {
        if (listener != null && !mBackKeyListeners.contains(listener)) {
            mBackKeyListeners.add(listener);
        }
    }

    public void unregisterKeyBackEventListener(IDWBackKeyEvent listener) {
        mBackKeyListeners.remove(listener);
    }

    public DWInstanceType getInstanceType() {
        return mInstanceType;
    }

    public void setInstanceType(DWInstanceType instanceType) {
        mInstanceType = instanceType;
    }

    public void setVideoAspectRatio(DWAspectRatio aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public void setLooping(boolean looping) {
        mLoop = looping;
    }

    public boolean isFloating() {
        return mIsFloat;
    }

    public boolean isMute() {
        return mMute;
    }

    public void mute(boolean mute) {
        mMute = mute;
    }

    /** The volume given, or -1 when none was. */
    public float getVolume() {
        return mVolume;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public void setUserInfoAdapter(IDWUserInfoAdapter userInfoAdapter) {
        mUserInfoAdapter = userInfoAdapter;
    }

    public void setDWVideoInfoData(DWVideoInfoData videoInfoData) {
        mVideoInfoData = videoInfoData;
    }

    public void setNeedCloseUT(boolean needCloseUT) {
        mNeedCloseUT = needCloseUT;
    }

    public void setNeedFirstPlayUT(boolean needFirstPlayUT) {
        mNeedFirstPlayUT = needFirstPlayUT;
    }

    /** Whether the time from the user's start to the first frame is reported. */
    public void setNeedCommitUserToFirstFrame(boolean need) {
        mNeedCommitUserToFirstFrame = need;
    }

    public void setNeedGesture(boolean needGesture) {
        mNeedGesture = needGesture;
    }

    public void setInstantSeekingEnable(boolean enable) {
        mInstantSeekingEnable = enable;
    }

    public void setPlayRateBtnEnable(boolean enable) {
        mPlayRateBtnEnable = enable;
    }

    public void setPauseInBackground(boolean pauseInBackground) {
        mPauseInBackground = pauseInBackground;
    }

    /** The scene the player plays in. */
    public void setPlayScenes(String playScenes) {
        mPlayScenes = playScenes;
    }

    public void setSourcePageName(String sourcePageName) {
        mSourcePageName = sourcePageName;
    }

    /** The request id of the playback. */
    public void setRID(String rid) {
        mRID = rid;
    }

    /** Makes a new token that names this playback in the logs. */
    public void genPlayToken() {
        mPlayToken = UUID.randomUUID().toString();
    }

    public String getPlayToken() {
        return mPlayToken;
    }

    public void addCustomParams(Map<String, String> customParams) {
        if (customParams != null) {
            mCustomParams.putAll(customParams);
        }
    }

    /** Adds to the parameters reported when the player is switched. */
    public void addPlayExpUtParams(Map<String, String> playExpUtParams) {
        if (playExpUtParams != null) {
            mPlayExpUtParams.putAll(playExpUtParams);
        }
    }

    /** The video this context plays, set by its controller. */
    public IDWVideo getVideo() {
        return mVideo;
    }

    public void setVideo(IDWVideo video) {
        mVideo = video;
    }

    /** Whether an ad plays before the video. */
    public boolean needAD() {
        return mNeedAD;
    }

    public void setNeedAD(boolean needAD) {
        mNeedAD = needAD;
    }

    /** The token the video is played by, or null when it plays from its URL. */
    public String getVideoToken() {
        return mVideoToken;
    }

    public void setVideoToken(String videoToken) {
        mVideoToken = videoToken;
    }

    /** The tracking parameters sent with the video's reports. */
    public Map<String, String> getUTParams() {
        return mUTParams;
    }

    /** Adds to (or replaces among) the tracking parameters. */
    public void addUtParams(HashMap<String, String> utParams) {
        if (utParams != null) {
            mUTParams.putAll(utParams);
        }
    }

    /**
     * Asks the server for the video's interactive data (its layers, taoke relation and owner) through
     * the host's network adapter. With useCache a data answer already received is given at once.
     * Without a network adapter nothing is sent.
     */
    public void queryInteractiveData(final IDWNetworkListener listener, boolean useCache) {
        if (useCache && mInteractiveData != null) {
            listener.onSuccess(mInteractiveData);
            return;
        }
        if (mNetworkAdapter == null) {
            return;
        }
        DWRequest request = new DWRequest();
        request.apiName = "mtop.shop.interactive.video.query";
        request.apiVersion = "1.0";
        request.paramMap = new HashMap<>();
        request.paramMap.put("userId", Long.toString(mUserId));
        request.paramMap.put("videoId", mVideoId);
        request.paramMap.put("videoSource", mVideoSource);
        request.paramMap.put("interactiveVideoId", Long.toString(mInteractiveId));
        request.paramMap.put("contentId", mContentId);
        request.paramMap.put("sdkVersion", DWEnvironment.VERSION);
        if (mFrom != null) {
            request.paramMap.put("from", mFrom);
        }
        mNetworkAdapter.sendRequest(new IDWNetworkListener() {
            @Override
            public void onSuccess(DWResponse response) {
                if (response != null && response.data != null) {
                    mInteractiveData = response;
                }
                listener.onSuccess(response);
            }

            @Override
            public void onError(DWResponse response) {
                listener.onError(response);
            }
        }, request);
    }

    /** Sends the taoke (commission) record of an item the video sold, with its parameters, through the host's network adapter. */
    public void sendTaokeRequest(Map<String, String> params, IDWNetworkListener listener) {
        if (mNetworkAdapter == null) {
            return;
        }
        DWRequest request = new DWRequest();
        request.apiName = "mtop.shop.interactive.video.taoke.send";
        request.apiVersion = "1.0";
        request.paramMap = params;
        mNetworkAdapter.sendRequest(listener, request);
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** Whether a cover image is shown before the video plays. */
    public boolean isNeedFrontCover() {
        return mNeedFrontCover;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getVideoSource() {
        return mVideoSource;
    }
}
