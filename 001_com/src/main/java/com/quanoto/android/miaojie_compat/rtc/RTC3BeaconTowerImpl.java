/*
 * Wraps one DingRtcEngine instance for a one-to-one video call and exposes it through the
 * BaseRTCBeaconTower interface. beginCall opens a TowerVideoCallView and asynchronously looks up
 * the anchor and audience ids for the channel. joinChannel enters the SDK channel. endCall clears
 * the delegates and schedules a delayed teardown that leaves the channel, destroys the call view
 * and then destroys the engine. Engine events arrive on the SDK's thread; mEventListener posts
 * each one to the UI thread and fans it out to every registered RTCBeaconTowerCallback. Every
 * engine-backed method checks mDingRtcEngine for null, so after teardown they do nothing or return
 * -1, false or an empty result.
 */
package com.quanoto.android.miaojie_compat.rtc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mitabex.rtc.DingRtcAuthInfo;
import com.mitabex.rtc.DingRtcEngine;
import com.mitabex.rtc.DingRtcEngineEventListener;
import com.mitabex.rtc.DingRtcRemoteUserInfo;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.miaojie_compat.business.QueryImUser4VideoRequest;
import com.quanoto.android.miaojie_compat.model.ChartUserBean;
import com.quanoto.android.miaojie_compat.model.InTimeRtcAuthInfo;
import com.quanoto.android.miaojie_compat.util.MediaSoundUtil;
import com.quanoto.android.miaojie_compat.util.ThreadUtils;
import com.quanoto.android.miaojie_compat.widget.TowerVideoCallView;
import com.quanoto.android.miaojie_compat.widget.VideoChatFloatWindow;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RTC3协议层接口塔实现类
 */
public class RTC3BeaconTowerImpl implements BaseRTCBeaconTower {
    private static final String TAG = RTC3BeaconTowerImpl.class.getSimpleName();

    /**
     * Call view created in beginCall. It stays non-null until destroyCallViewAndLogout runs, so it
     * outlives endCall by the teardown delay.
     */
    private TowerVideoCallView alivcVideoCallView;
    /**
     * Created once in the constructor and set to null by destorySharedInstance. Nothing in this
     * class creates it again, so an instance whose call has ended has no engine.
     */
    public DingRtcEngine mDingRtcEngine;
    /**
     * Delegates added by setDelegate and cleared by endCall. A copy-on-write list lets the
     * UI-thread loops in mEventListener iterate while delegates are added or cleared.
     */
    private CopyOnWriteArrayList<RTCBeaconTowerCallback> callbackList = new CopyOnWriteArrayList<>();
    public final static int CAMERA = 1001; // 摄像头渲染
    public final static int SCREEN = 1002; // 屏幕共享

    /**
     * Logical call flag for this class, separate from the SDK's own state reported by isSdkInCall.
     * beginCall sets it before doing any other work, so a repeated beginCall is ignored until
     * endCall clears it.
     */
    private volatile boolean isInCall = false;
    /**
     * Handler for the delayed teardown. endCall creates it on the calling thread's looper.
     */
    private Handler mTeardownHandler;
    /**
     * Teardown posted by endCall and not yet run. A non-null value means a teardown is pending;
     * beginCall uses this to cancel the teardown and run its view and channel part at once.
     */
    private Runnable mPendingTeardown;

    /**
     * Auth model from the last joinChannel that found an engine, or the value given to
     * setAuthInfo.
     */
    private InTimeRtcAuthInfo authInfo;

    /**
     * SDK auth object built by the most recent joinChannel. It is stored even when no engine
     * exists.
     */
    DingRtcAuthInfo mAuthInfo;

    private String mRole;

    /**
     * Builds the engine with HD as the default remote stream type, super-high-quality audio and
     * the shared event listener. The listener must be set here, because every delegate
     * notification goes through it.
     */
    public RTC3BeaconTowerImpl() {
        if (mDingRtcEngine == null) {
            mDingRtcEngine = DingRtcEngine.create(IntimeRuntime.getApplication(), "");
            mDingRtcEngine.setRemoteDefaultVideoStreamType(DingRtcEngine.DingRtcVideoStreamType.DingRtcVideoStreamTypeHD);
            mDingRtcEngine.setRtcEngineEventListener(mEventListener);
            mDingRtcEngine.setAudioProfile(DingRtcEngine.DingRtcAudioProfile.DingRtcEngineSuperHighQualityMode, DingRtcEngine.DingRtcAudioScenario.DingRtcSceneDefaultMode);
            // 默认主窗口配置
            setVideoEncoderConfiguration(1080, 1920, 15, 3000);
        }
    }

    @Override
    public void respondMessageNotification(String messageId, String action, String notificationData) {

    }

    /**
     * Returns true only while isInCall is set and userId matches the decoded audience id. The
     * audience id is filled in asynchronously by queryChatUser, so the check returns false until
     * that request has succeeded. Any exception is printed and gives false.
     */
    @Override
    public boolean targetUserInCall(String userId) {
        try {
            if (isInCall && TextUtils.equals(userId, audienceUserId)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void uplinkChannelMessage(String className, String action) {

    }

    /**
     * Decoded ids written on the main thread by queryChatUser's callback. Values from an earlier
     * call remain until a later query succeeds.
     */
    private volatile String anchorUserId = null;
    private volatile String audienceUserId = null;

    /**
     * Reads channelId from the JSON config and sends a QueryImUser4VideoRequest without waiting
     * for the reply. A null config, a parse error or a failed API response leaves both ids
     * unchanged.
     */
    private void queryChatUser(String configData) {
        if(configData == null){
            return;
        }
        try {
            JSONObject config = JSONObject.parseObject(configData);
            String mMeetingId = config.getString("channelId");

            QueryImUser4VideoRequest request = new QueryImUser4VideoRequest();
            request.channelId = mMeetingId;

            // The response listener may run off the main thread. Only successful responses are
            // handled, and they are posted to the main looper before the shared fields are
            // written.
            Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID).build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                    MtopResponse response = mtopFinishEvent.getMtopResponse();
                    if (response.isApiSuccess()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Both ids come from data.model as Base64 text.
                                    anchorUserId = response.getDataJsonObject().getJSONObject("model").getString("encryptedAnchor");
                                    audienceUserId = response.getDataJsonObject().getJSONObject("model").getString("encryptedAudience");

                                    // Decodes each value in place. If a field is missing, getBytes
                                    // on null throws and the catch keeps whatever was already
                                    // assigned. For example, the anchor id may already be set
                                    // while the audience id is still raw or null.
                                    anchorUserId = new String(Base64.decode(anchorUserId.getBytes("UTF-8"), Base64.DEFAULT));
                                    audienceUserId = new String(Base64.decode(audienceUserId.getBytes("UTF-8"), Base64.DEFAULT));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }).asyncRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a call only when no logical call is active, a top activity exists and configData is
     * non-empty. Otherwise the call does nothing.
     */
    @Override
    public void beginCall(String configData) {
        Activity currentActivity = IntimeRuntime.getTopActivity();
        if (!isInCall() && currentActivity != null) {
            if (!TextUtils.isEmpty(configData)) {
                // Setting the flag first blocks re-entry while the view is being built.
                isInCall = true;
                // A beginCall within 1250 ms of endCall cancels the pending teardown. It then
                // destroys the old view and leaves the channel at once, so the new view does not
                // share the channel with the old one. In this path the engine is not destroyed and
                // the endCallRunnable passed to endCall never runs.
                if (mPendingTeardown != null) {
                    mTeardownHandler.removeCallbacks(mPendingTeardown);
                    mPendingTeardown = null;
                    destroyCallViewAndLogout();
                }
                // The view is bound to the current top activity and receives the raw config.
                alivcVideoCallView = new TowerVideoCallView(currentActivity);
                if (!TextUtils.isEmpty(configData)) {
                    queryChatUser(configData);
                    alivcVideoCallView.openTowerChat(configData);
                }
                // The anchor and the audience each get their own notice sound. Any other role,
                // including null, plays nothing. joinChannel stops the sound once a remote user is
                // online.
                if (TextUtils.equals(ChartUserBean.ROLE_ANCHOR, getRole())) {
                    MediaSoundUtil.getInstance().play("mj_video_chat_notice", true);
                } else if (TextUtils.equals(ChartUserBean.ROLE_AUDIENCE, getRole())) {
                    MediaSoundUtil.getInstance().play("mj_video_chat_notice_call", true);
                }
            }
        }
    }

    /**
     * Sends an onLoginOut event with an empty JSON payload to the current call view, if one
     * exists.
     */
    @Override
    public void notifyWeexLoginOut() {
        if (alivcVideoCallView != null)
            alivcVideoCallView.fireEvent("onLoginOut", new JSONObject());
    }

    /**
     * Ends the logical call at once but defers the heavy teardown by 1250 ms. During that window
     * the call view still exists and the engine still runs. No delegate is notified of engine
     * events, because the list is emptied first.
     */
    @Override
    public void endCall(Runnable endCallRunnable) {
        try {
            isInCall = false;
            // Clearing here means events from leaving the channel, such as onLeaveChannelResult,
            // reach no delegate.
            callbackList.clear();
            VideoChatFloatWindow.getInstance().hideRootView();
            VideoChatFloatWindow.getInstance().destroy();
            MediaSoundUtil.getInstance().stop();
            // new Handler() needs a looper on the calling thread. Without one the constructor
            // throws, the catch prints it and no teardown is scheduled.
            mTeardownHandler = new Handler();
            mPendingTeardown = new Runnable() {
                @Override
                public void run() {
                    // Clearing the marker first means a later beginCall will not try to cancel a
                    // teardown that has already run.
                    mPendingTeardown = null;
                    destroyCallViewAndLogout();
                    // Destroys the engine and sets it to null. From here on every engine-backed
                    // method returns its fallback, and the optional endCallRunnable runs last.
                    destorySharedInstance();
                    if (endCallRunnable != null)
                        endCallRunnable.run();
                }
            };
            mTeardownHandler.postDelayed(mPendingTeardown, 1250);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as endCall with no completion action.
     */
    @Override
    public void endCall() {
        endCall(null);
    }

    /**
     * Destroys the view only if one exists. It always calls logout, which is itself a no-op once
     * the engine is gone.
     */
    private void destroyCallViewAndLogout() {
        if (alivcVideoCallView != null) {
            alivcVideoCallView.onDestroy();
            alivcVideoCallView = null;
        }
        logout();
    }

    @Override
    public TowerVideoCallView getCurrentCallView() {
        return alivcVideoCallView;
    }

    /**
     * Never returns null. With no engine, or no SDK info for userId, it returns an empty
     * ChartUserBean. Otherwise it returns id and name only, with no surfaces and both flip flags
     * false.
     */
    @Override
    public ChartUserBean getUserInfo(String userId) {
        DingRtcRemoteUserInfo remoteUserInfo;
        if (mDingRtcEngine != null) {
            remoteUserInfo = mDingRtcEngine.getUserInfo(userId);
            return remoteUserInfo != null ? convertRemoteUserToUserData(remoteUserInfo) : new ChartUserBean();
        } else {
            return new ChartUserBean();
        }
    }

    @Override
    public void enableSpeakerphone(boolean enabled) {
        if (mDingRtcEngine != null) {
            mDingRtcEngine.enableSpeakerphone(enabled);
        }
    }

    @Override
    public void switchDisplay(boolean isOpen) {
        if (alivcVideoCallView != null) {
            alivcVideoCallView.switchDisplay(isOpen);
        }
    }

    /**
     * Exceptions from the SDK's destroy are swallowed. The field is set to null even if destroy
     * threw.
     */
    @Override
    public void destorySharedInstance() {
        try {
            if (mDingRtcEngine != null) {
                mDingRtcEngine.destroy();
            }
        } catch (Exception e) {

        }
        mDingRtcEngine = null;
    }

    /**
     * Copies appId, userId, token and channelId into a new SDK auth object. It joins only when an
     * engine exists and the SDK reports it is not already in a call, so a second join while
     * connected is skipped.
     */
    @Override
    public void joinChannel(InTimeRtcAuthInfo dataModel, String extension) {
        DingRtcAuthInfo dingAuthInfo = new DingRtcAuthInfo();
        dingAuthInfo.appId = dataModel.getAppId();
        dingAuthInfo.userId = dataModel.getUserId();
        dingAuthInfo.token = dataModel.getToken();
        dingAuthInfo.channelId = dataModel.getChannelId();

        // Stored before the engine check, so mAuthInfo can change even when authInfo does not.
        mAuthInfo = dingAuthInfo;

        if (mDingRtcEngine != null) {
            this.authInfo = dataModel;
            if (!isSdkInCall()) {
                mDingRtcEngine.joinChannel(dingAuthInfo, extension);
            }
        }
        try {
            // If a remote user is already online when joining, the notice sound started by
            // beginCall is stopped. Otherwise it keeps playing.
            if (hasRemoteUser()) {
                MediaSoundUtil.getInstance().stop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public InTimeRtcAuthInfo getAuthInfo() {
        return authInfo;
    }

    @Override
    public void setAuthInfo(InTimeRtcAuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Stops the preview before leaving the channel. Neither step runs without an engine.
     */
    @Override
    public void logout() {
        if (mDingRtcEngine != null) {
            // 停止预览
            mDingRtcEngine.stopPreview();
            // 离开频道
            mDingRtcEngine.leaveChannel();
        }
    }

    /**
     * Null delegates are ignored. The same delegate added twice is kept twice and will be notified
     * twice.
     */
    @Override
    public void setDelegate(RTCBeaconTowerCallback delegate) {
        if (delegate != null) {
            callbackList.add(delegate);
        }
    }

    @Override
    public void setRole(String role) {
        this.mRole = role;
    }

    @Override
    public String getRole() {
        return this.mRole;
    }

    /**
     * Returns the SDK result, or -1 without an engine. The mode mutes only the microphone audio.
     */
    @Override
    public int muteLocalMic(boolean isMute) {
        if (mDingRtcEngine != null) {
            return mDingRtcEngine.muteLocalMic(isMute, DingRtcEngine.DingRtcMuteLocalAudioMode.DingRtcMuteOnlyMicAudioMode);
        }
        return -1;
    }

    /**
     * Applies only to the camera track. Returns -1 without an engine.
     */
    @Override
    public int muteLocalCamera(boolean mute) {
        if (mDingRtcEngine != null) {
            return mDingRtcEngine.muteLocalCamera(mute, DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackCamera);
        }
        return -1;
    }

    /**
     * Binds the view to the local camera track with auto render mode. The canvas is built even
     * when no engine exists, but is used only if one does.
     */
    @Override
    public void setLocalViewConfig(View view) {
        DingRtcEngine.DingRtcVideoCanvas canvas = new DingRtcEngine.DingRtcVideoCanvas();
        canvas.view = view;
        canvas.renderMode = DingRtcEngine.DingRtcRenderMode.DingRtcRenderModeAuto;
        if (mDingRtcEngine != null) {
            mDingRtcEngine.setLocalViewConfig(canvas, DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackCamera);
        }
    }

    @Override
    public void startPreview() {
        if (mDingRtcEngine != null) {
            mDingRtcEngine.startPreview();
        }
    }

    @Override
    public int switchCamera() {
        if (mDingRtcEngine != null) {
            return mDingRtcEngine.switchCamera();
        }
        return -1;
    }


    /**
     * Skin whitening and skin buffing are both always switched on in the options. smoothness is
     * passed as the whitening factor and rednessy as the buffing factor, while state turns the
     * beauty effect on or off.
     */
    @Override
    public int setBeautyEffect(boolean state, float smoothness, float rednessy) {
        if (mDingRtcEngine != null) {
            DingRtcEngine.DingRtcBeautyFaceOptions options = new DingRtcEngine.DingRtcBeautyFaceOptions();
            options.enableSkinWhitening = true;
            options.skinWhitingFactor = smoothness;
            options.enableSkinBuffing = true;
            options.skinBuffingFactor = rednessy;
            return mDingRtcEngine.enableBeautyFace(state, options);
        }
        return -1;
    }

    @Override
    public boolean isInCall() {
        return isInCall;
    }

    /**
     * Asks the SDK, not the isInCall flag. It returns false once the engine has been destroyed.
     */
    @Override
    public boolean isSdkInCall() {
        if (mDingRtcEngine != null) {
            return mDingRtcEngine.isInCall();
        }
        return false;
    }

    /**
     * True only for a non-null, non-empty array of online remote user ids.
     */
    @Override
    public boolean hasRemoteUser() {
        String[] remoteUser = getOnlineRemoteUsers();
        if (remoteUser != null && remoteUser.length > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void stopPreview() {
        if (mDingRtcEngine != null) {
            mDingRtcEngine.stopPreview();
        }
    }

    /**
     * Returns an empty array, never null, when there is no engine.
     */
    @Override
    public String[] getOnlineRemoteUsers() {
        if (mDingRtcEngine != null) {
            return mDingRtcEngine.getOnlineRemoteUsers();
        }
        return new String[0];
    }

    /**
     * The encoder config is built from width, height and frame rate only. It is applied only when
     * an engine exists.
     */
    @Override
    public void setVideoEncoderConfiguration(int width, int height, int frameRate, int bitrate) {
        if (mDingRtcEngine != null) {
            DingRtcEngine.DingRtcVideoEncoderConfiguration encConfig = new DingRtcEngine.DingRtcVideoEncoderConfiguration();
            encConfig.dimensions = new DingRtcEngine.DingRtcVideoDimensions(width, height);
            encConfig.frameRate = frameRate;
            mDingRtcEngine.setVideoEncoderConfiguration(encConfig);
        }
    }

    /**
     * Returns the given canvas unchanged when it already has a view. Otherwise it returns a new
     * auto-mode canvas holding a fresh TextureView.
     */
    private DingRtcEngine.DingRtcVideoCanvas createCanvasIfNull(DingRtcEngine.DingRtcVideoCanvas canvas) {
        if (canvas == null || canvas.view == null) {
            canvas = new DingRtcEngine.DingRtcVideoCanvas();
            // The render view is created against the current top activity.
            TextureView remoteView = DingRtcEngine.createRenderTextureView(IntimeRuntime.getTopActivity());
            canvas.view = remoteView;
            canvas.renderMode = DingRtcEngine.DingRtcRenderMode.DingRtcRenderModeAuto;
        }
        return canvas;
    }

    @Override
    public TextureView createRenderTextureView(Context context) {
        return DingRtcEngine.createRenderTextureView(context);
    }

    /**
     * A null canvas gives a null surface and a false flip flag for that track.
     */
    private ChartUserBean convertRemoteUserInfo(DingRtcRemoteUserInfo remoteUser, DingRtcEngine.DingRtcVideoCanvas cameraCanvas, DingRtcEngine.DingRtcVideoCanvas screenCanvas) {
        ChartUserBean alivcChartUser = new ChartUserBean();
        alivcChartUser.mUserId = remoteUser.getUserID();
        alivcChartUser.mUserName = remoteUser.getDisplayName();
        alivcChartUser.mCameraSurface = cameraCanvas != null ? (View) cameraCanvas.view : null;
        // Flip is true only for the all-enabled mirror mode. Any other mirror mode gives false.
        alivcChartUser.mIsCameraFlip = cameraCanvas != null && (cameraCanvas.mirrorMode == DingRtcEngine.DingRtcRenderMirrorMode.DingRtcRenderMirrorModeAllEnabled);
        alivcChartUser.mScreenSurface = screenCanvas != null ? (View) screenCanvas.view : null;
        alivcChartUser.mIsScreenFlip = screenCanvas != null && (screenCanvas.mirrorMode == DingRtcEngine.DingRtcRenderMirrorMode.DingRtcRenderMirrorModeAllEnabled);
        return alivcChartUser;
    }

    /**
     * Carries no surfaces, unlike convertRemoteUserInfo. Used by getUserInfo.
     */
    private ChartUserBean convertRemoteUserToUserData(DingRtcRemoteUserInfo remoteUser) {
        String uid = remoteUser.getUserID();
        ChartUserBean alivcChartUser = new ChartUserBean();
        alivcChartUser.mUserId = uid;
        alivcChartUser.mUserName = remoteUser.getDisplayName();
        alivcChartUser.mIsCameraFlip = false;
        alivcChartUser.mIsScreenFlip = false;
        return alivcChartUser;
    }

    /**
     * 接收事件原调
     **/
    private DingRtcEngineEventListener mEventListener = new DingRtcEngineEventListener() {
        // Every override posts to the UI thread through ThreadUtils and then loops over
        // callbackList, skipping null entries. Delegates therefore always run on the UI thread and
        // never see events that arrive after endCall has cleared the list.
        @Override
        public void onJoinChannelResult(final int result, final String channel, final String userId, final int elapsed) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The engine can be destroyed between the SDK callback and this UI-thread run.
                    // Publishing is skipped then, but delegates are still told the join result.
                    if (mDingRtcEngine == null) {
                        // The engine has already been destroyed; there is nothing to publish.
                    } else if (ChartUserBean.ROLE_ANCHOR.equals(getRole())) {
                        // The anchor publishes video and audio, and every other role publishes
                        // audio only. This happens whatever the result code is.
                        mDingRtcEngine.publishLocalVideoStream(true);
                        mDingRtcEngine.publishLocalAudioStream(true);
                    } else {
                        mDingRtcEngine.publishLocalAudioStream(true);
                    }
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onJoinChannelResult(result, channel, userId, elapsed);
                        }
                    }
                }
            });
        }

        @Override
        public void onLeaveChannelResult(final int result, DingRtcEngine.DingRtcStats stats) {
            super.onLeaveChannelResult(result, stats);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onLeaveChannelResult(result);
                        }
                    }
                }
            });
        }

        @Override
        public void onOccurError(final int error, final String message) {
            super.onOccurError(error, message);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.processOccurError(error, message);
                        }
                    }
                }
            });
        }

        @Override
        public void onBye(final int code) {
            super.onBye(code);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onBye(code);
                        }
                    }
                }
            });
        }

        @Override
        public void onRemoteUserOnLineNotify(final String uid, final int elapsed) {
            super.onRemoteUserOnLineNotify(uid, elapsed);
            Log.i(TAG, "onRemoteUserOnLineNotify: result" + uid);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onRemoteUserOnLineNotify(uid, elapsed);
                        }
                    }
                }
            });
        }

        @Override
        public void onRemoteUserOffLineNotify(final String uid, final DingRtcEngine.DingRtcUserOfflineReason reason) {
            super.onRemoteUserOffLineNotify(uid, reason);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            // Delegates receive the enum's int value, not the enum.
                            callback.onRemoteUserOffLineNotify(uid, reason.getValue());
                        }
                    }
                }
            });
        }

        @Override
        public void onRemoteTrackAvailableNotify(final String uid, DingRtcEngine.DingRtcAudioTrack audioTrack, DingRtcEngine.DingRtcVideoTrack videoTrack) {
            super.onRemoteTrackAvailableNotify(uid, audioTrack, videoTrack);
            Log.d(TAG, "onRemoteTrackAvailableNotify: result" + uid + "____" + audioTrack + "————" + videoTrack);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The remote views are set up inside the loop, so they are configured once per
                    // registered delegate. With no delegates, nothing is bound.
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            // When the SDK has no info for uid, return leaves the whole runnable,
                            // so the remaining delegates are not notified either.
                            DingRtcRemoteUserInfo remoteUserInfo = mDingRtcEngine.getUserInfo(uid);
                            if (remoteUserInfo == null) {
                                Log.e(TAG, "updateRemoteDisplay remoteUserInfo = null, uid = " + uid);
                                return;
                            }
                            DingRtcEngine.DingRtcVideoCanvas remoteUserCameraCanvas = remoteUserInfo.getCameraCanvas();
                            DingRtcEngine.DingRtcVideoCanvas remoteUserScreenCanvas = remoteUserInfo.getScreenCanvas();
                            // The track type decides which canvases are kept. For example, a
                            // Camera track ensures and binds the camera canvas and passes a null
                            // screen canvas. For No, both are null.
                            switch (videoTrack) {
                                case DingRtcVideoTrackNo:
                                    remoteUserCameraCanvas = null;
                                    remoteUserScreenCanvas = null;
                                    break;
                                case DingRtcVideoTrackCamera:
                                    remoteUserCameraCanvas = createCanvasIfNull(remoteUserCameraCanvas);
                                    mDingRtcEngine.setRemoteViewConfig(remoteUserCameraCanvas, uid, DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackCamera);
                                    remoteUserScreenCanvas = null;
                                    break;
                                case DingRtcVideoTrackScreen:
                                    remoteUserScreenCanvas = createCanvasIfNull(remoteUserScreenCanvas);
                                    mDingRtcEngine.setRemoteViewConfig(remoteUserScreenCanvas, uid, DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackScreen);
                                    remoteUserCameraCanvas = null;
                                    break;
                                // Both canvases are ensured and bound. Execution then falls into
                                // default, which only breaks.
                                case DingRtcVideoTrackBoth:
                                    remoteUserCameraCanvas = createCanvasIfNull(remoteUserCameraCanvas);
                                    mDingRtcEngine.setRemoteViewConfig(remoteUserCameraCanvas, uid, DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackCamera);
                                    remoteUserScreenCanvas = createCanvasIfNull(remoteUserScreenCanvas);
                                    mDingRtcEngine.setRemoteViewConfig(remoteUserScreenCanvas, uid, DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackScreen);
                                default:
                                    break;
                            }
                            // The bean carries the surfaces of the canvases chosen above, so a
                            // track type of No gives a bean with no surfaces.
                            callback.onRemoteTrackAvailableNotify(uid, convertRemoteUserInfo(remoteUserInfo, remoteUserCameraCanvas, remoteUserScreenCanvas));
                        }
                    }
                }
            });
        }

        @Override
        public void onConnectionStatusChanged(final DingRtcEngine.DingRtcConnectionStatus status, final DingRtcEngine.DingRtcConnectionStatusChangeReason reason) {
            super.onConnectionStatusChanged(status, reason);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            // Status and reason are passed as their int values.
                            callback.onConnectionStatusChange(status.getValue(), reason.getValue());
                        }
                    }
                }
            });
        }

        @Override
        public void onOccurWarning(int warning, String message) {
            super.onOccurWarning(warning, message);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            // The warning code and message are not forwarded. Delegates receive
                            // only a no-argument signal.
                            callback.onOccurWarning();
                        }
                    }
                }
            });
        }

        @Override
        public void onConnectionRecovery() {
            super.onConnectionRecovery();
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onConnectionRecovery();
                        }
                    }
                }
            });
        }

        @Override
        public void onTryToReconnect() {
            super.onTryToReconnect();
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onTryToReconnect();
                        }
                    }
                }
            });
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onConnectionLost();
                        }
                    }
                }
            });
        }

        @Override
        public void onNetworkQualityChanged(final String uid, final DingRtcEngine.DingRtcNetworkQuality upQuality, final DingRtcEngine.DingRtcNetworkQuality downQuality) {
            super.onNetworkQualityChanged(uid, upQuality, downQuality);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            // A null upstream quality becomes -1, while a null downstream quality
                            // is passed as a null Integer, so delegates must handle both forms.
                            int upQualityIntValue = upQuality != null ? upQuality.getValue() : -1;
                            Integer downQualityIntValue = downQuality != null ? downQuality.getValue() : null;
                            callback.onNetworkQualityChanged(uid, upQualityIntValue, downQualityIntValue);
                        }
                    }
                }
            });
        }
    };

}
