/*
 * Wraps one process-wide AliRtcEngine for a one-to-one video chat, relays engine events to
 * registered callbacks on the UI thread, and drives the call lifecycle. sharedInstance lazily
 * creates the singleton and configures the engine only when the "rtc" native library reports
 * LOADED. beginCall opens a TowerVideoCallView, looks up both participants' user ids over Mtop and
 * starts listening for IM messages. endCall clears listeners and schedules a delayed teardown that
 * leaves the channel and destroys the engine and the singleton. During a call, arriving IM
 * messages are rebroadcast under an action keyed by the peer's id, and the role from setRole picks
 * which id counts as the peer.
 */
package com.taobao.quatavio.live_call.rtc;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.quanoto.android.miaojie_compat.util.ThreadUtils;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.eventbus.NativeSendWxEvent;
import com.taobao.quatavio.live_call.bean.ChartUserBean;
import com.taobao.quatavio.live_call.business.QueryImUser4VideoRequest;
import com.taobao.quatavio.live_call.widget.TowerVideoCallView;
import com.taobao.quatavio.live_call.widget.VideoChatFloatWindow;
import com.taobao.quatavio.service.AllConversationManager;
import com.taobao.quatavio.service.IMMsgArriveFacadeInstance;
import com.taobao.quatavio.utils.Global;
import com.taobao.quatavio.utils.MediaSoundUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.youku.arch.solid.SolidServer;
import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.SolidRequest;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class RTCBeaconTowerImpl extends BaseRTCBeaconTower implements IMBundle.MsgArriveListener {
    private static final String TAG = RTCBeaconTowerImpl.class.getSimpleName();
    private String mRole;
    /**
     * Lazily created singleton; it is volatile so the double-checked creation in sharedInstance
     * publishes a fully constructed object to other threads.
     */
    private static volatile RTCBeaconTowerImpl mInstance;
    /**
     * Delegates that receive relayed engine events. The list is copy-on-write, so the UI-thread
     * loops below can iterate while setDelegate adds or endCall clears.
     */
    private CopyOnWriteArrayList<RTCBeaconTowerCallback> callbackList = new CopyOnWriteArrayList<>();
    public static final int CAMERA = 1001;
    public static final int SCREEN = 1002;
    public AliRtcEngine mAliRtcEngine;
    private TowerVideoCallView alivcVideoCallView;
    /**
     * Tracks this class's own call session, set by beginCall and cleared by endCall; it is
     * separate from the engine's own state, which isSdkInCall reports.
     */
    private volatile boolean isInCall = false;
    private Handler mTeardownHandler;
    /**
     * Holds the delayed teardown posted by endCall until it runs, so that a beginCall inside the
     * delay can cancel it and run the cleanup at once.
     */
    private Runnable mPendingTeardown;

    /**
     * The engine is set up only when the caller reports the native library as loaded; otherwise
     * mAliRtcEngine stays null and every wrapper method falls back to its no-engine result.
     */
    private RTCBeaconTowerImpl(boolean isInit) {
        if (isInit) {
            init();
        }
    }

    /**
     * Static flag set by init once an engine has been configured; destorySharedInstance does not
     * reset it.
     */
    private static boolean isInit = false;

    public static boolean isIsInit() {
        return isInit;
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads from both
     * building an instance. Each new instance queries SolidServer again, so after
     * destorySharedInstance nulls mInstance, the next call builds a fresh object and re-checks the
     * library.
     */
    public static RTCBeaconTowerImpl sharedInstance() {
        if (mInstance == null) {
            synchronized (RTCBeaconTowerImpl.class) {
                if (mInstance != null) {
                    return mInstance;
                }
                SolidRequest solidRequest = new SolidRequest();
                solidRequest.soName = "rtc";
                boolean isInit = SolidServer.getSoStatus(solidRequest) == Status.LOADED;
                mInstance = new RTCBeaconTowerImpl(isInit);
            }
        }

        return mInstance;
    }

    /**
     * Destroys the engine and drops the singleton so the next sharedInstance call creates a new
     * one; callers still holding this object see a null engine and get the fallback results.
     */
    @Override
    public void destorySharedInstance() {
        if (mAliRtcEngine != null) {
            mAliRtcEngine.destroy();
            mAliRtcEngine = null;
        }

        mInstance = null;

    }

    /**
     * Does nothing while an engine exists. Compatibility mode is set before getInstance, and both
     * relays are attached so engine events reach callbackList. The encoder starts at 1080x1920, 30
     * fps and bitrate 3000.
     */
    public void init() {
        if (mAliRtcEngine == null) {
            AliRtcEngine.setH5CompatibleMode(1);
            mAliRtcEngine = AliRtcEngine.getInstance(CommonApplication.application);
            mAliRtcEngine.setRemoteDefaultVideoStreamType(AliRtcEngine.AliRtcVideoStreamType.AliRtcVideoStreamTypeHigh);
            mAliRtcEngine.setAudioProfile(AliRtcEngine.AliRtcAudioProfile.AliRtcEngineStereoSuperHighQualityMode, AliRtcEngine.AliRtcAudioScenario.AliRtcSceneEducationMode);
            mAliRtcEngine.setRtcEngineEventListener(mEventListener);
            mAliRtcEngine.setRtcEngineNotify(mEngineNotify);

            setVideoEncoderConfiguration(1080, 1920, 30, 3000);
            isInit = true;

        }
    }

    /**
     * Asks the engine itself whether it has joined a channel; joinChannel uses this to skip a
     * second join.
     */
    public boolean isSdkInCall() {
        if (mAliRtcEngine != null) {
            return mAliRtcEngine.isInCall();
        } else {
            return false;

        }
    }

    public void enableSpeakerphone(boolean enable) {

        if (mAliRtcEngine != null) {
            mAliRtcEngine.enableSpeakerphone(enable);

        }
    }

    /**
     * Every handler here follows one pattern: hop to the UI thread, then call each non-null
     * delegate in callbackList. The list is read when the runnable runs, not when the event
     * arrives, so a delegate added in between still receives the event.
     */
    private AliRtcEngineEventListener mEventListener = new AliRtcEngineEventListener() {
        @Override
        public void onLeaveChannelResult(int result, AliRtcEngine.AliRtcStats stats) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onLeaveChannelResult(result, stats);
                        }
                    }
                }
            });

        }

        @Override
        public void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onJoinChannelResult(result, channel, userId, elapsed);
                        }

                    }

                }
            });
        }

        @Override
        public void onConnectionStatusChange(AliRtcEngine.AliRtcConnectionStatus status, AliRtcEngine.AliRtcConnectionStatusChangeReason reason) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onConnectionStatusChange(status.getValue(), reason.getValue());
                        }

                    }

                }
            });


        }

        @Override
        public void onOccurWarning(int code, String msg) {
            super.onOccurWarning(code, msg);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onOccurWarning();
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
        public void onNetworkQualityChanged(final String uid, final AliRtcEngine.AliRtcNetworkQuality upQuality, final AliRtcEngine.AliRtcNetworkQuality downQuality) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onNetworkQualityChanged(uid, upQuality, downQuality);
                        }

                    }

                }
            });
        }

        @Override
        public void onOccurError(int error, String message) {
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
    };


    /**
     * Same relay pattern for the notify events. onMessage and onUplinkChannelMessage only call
     * super and are not passed on to delegates.
     */
    private AliRtcEngineNotify mEngineNotify = new AliRtcEngineNotify() {
        @Override
        public void onRemoteTrackAvailableNotify(final String uid, final AliRtcEngine.AliRtcAudioTrack audioTrack, final AliRtcEngine.AliRtcVideoTrack videoTrack) {
            Log.d(TAG, "onRemoteTrackAvailableNotify: result" + uid + "____" + audioTrack + "————" + videoTrack);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onRemoteTrackAvailableNotify(uid, audioTrack, videoTrack);
                        }

                    }

                }
            });

        }

        @Override
        public void onRemoteUserOnLineNotify(final String uid, final int elapsed) {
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
        public void onMessage(String uid, String data, String peerId) {
            super.onMessage(uid, data, peerId);
        }

        @Override
        public void onUplinkChannelMessage(int result, String errMsg, String uid) {
            super.onUplinkChannelMessage(result, errMsg, uid);

        }

        @Override
        public void onRemoteUserOffLineNotify(final String uid, final AliRtcEngine.AliRtcUserOfflineReason reason) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RTCBeaconTowerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onRemoteUserOffLineNotify(uid, reason.getValue());
                        }

                    }

                }
            });
        }

        @Override
        public void onBye(final int code) {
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


    };

    @Override
    public String getRole() {
        return mRole;
    }

    @Override
    public boolean isInCall() {
        return isInCall;
    }

    public TowerVideoCallView getCurrentCallView() {
        return alivcVideoCallView;
    }

    /**
     * Returns without effect if a session is already active, MainActivity is absent, or configInfo
     * is empty.
     */
    public void beginCall(String configInfo) {
        MainActivity activity = MainActivity.getInstance();
        if (isInCall() || activity == null || TextUtils.isEmpty(configInfo)) {
            return;
        }

        isInCall = true;
        // If a teardown from the previous endCall is still pending, it is cancelled and its view
        // and channel cleanup runs inline, so the old view and channel do not outlive the new
        // call. Unlike the delayed version, this path does not destroy the engine or the
        // singleton.
        if (mPendingTeardown != null) {
            mTeardownHandler.removeCallbacks(mPendingTeardown);
            mPendingTeardown = null;
            if (alivcVideoCallView != null) {
                alivcVideoCallView.onDestroy();
                alivcVideoCallView = null;
            }
            logout();
        }
        alivcVideoCallView = new TowerVideoCallView(activity);


        if (!TextUtils.isEmpty(configInfo)) {
            queryChatUser(configInfo);
            alivcVideoCallView.openTowerChat(configInfo);
        }

        // Picks the ringtone by role: anchor and audience hear different sounds, and any other
        // role hears nothing.
        if (TextUtils.equals(ChartUserBean.ROLE_ANCHOR, RTCBeaconTowerImpl.sharedInstance().getRole())) {
            MediaSoundUtil.getInstance().play("mj_video_chat_notice", true);

        } else if (TextUtils.equals(ChartUserBean.ROLE_AUDIENCE, RTCBeaconTowerImpl.sharedInstance().getRole())) {
            MediaSoundUtil.getInstance().play("mj_video_chat_notice_call", true);

        }


        // Starts receiving IM messages through onMsgArrive; endCall removes this listener again.
        IMMsgArriveFacadeInstance.getInstance().addMsgArriveListener(this);
    }


    public void switchDisplay(boolean anim) {
        if (alivcVideoCallView != null) {
            alivcVideoCallView.switchDisplay(anim);
        }
    }

    /**
     * Fires "onLoginOut" with an empty JSON payload on the current call view; without a view this
     * does nothing.
     */
    public void notifyWeexLoginOut() {
        if (alivcVideoCallView != null) {
            alivcVideoCallView.fireEvent("onLoginOut", new JSONObject());
        }
    }

    /**
     * Order matters: clearing the flag and the delegates first stops further relayed events from
     * reaching the UI. Then the float window is hidden and destroyed, the ringtone is stopped and
     * the IM listener is removed. Any exception is printed and swallowed.
     */
    public void endCall() {
        try {

            isInCall = false;
            callbackList.clear();

            VideoChatFloatWindow.getInstance().hideRootView();
            VideoChatFloatWindow.getInstance().destroy();

            MediaSoundUtil.getInstance().stop();

            IMMsgArriveFacadeInstance.getInstance().removeMsgArriveListener(this);
            // new Handler() binds to the calling thread's Looper, so endCall must be called on a
            // thread that has one. The engine teardown then runs 1250 ms later on that thread.
            mTeardownHandler = new Handler();
            mPendingTeardown = new Runnable() {
                @Override
                public void run() {
                    // Cleared first so a beginCall arriving while this runs does not try to cancel
                    // a teardown that is already executing.
                    mPendingTeardown = null;
                    if (alivcVideoCallView != null) {
                        alivcVideoCallView.onDestroy();
                        alivcVideoCallView = null;
                    }
                    // Leaving the channel and destroying the engine go through sharedInstance(),
                    // which is this object unless the singleton was replaced in the meantime.
                    RTCBeaconTowerImpl.sharedInstance().logout();

                    RTCBeaconTowerImpl.sharedInstance().destorySharedInstance();

                }
            };
            mTeardownHandler.postDelayed(mPendingTeardown, 1250);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setRole(String role) {
        mRole = role;
    }

    /**
     * authInfo is stored only when an engine exists. The SDK join is skipped if the engine is
     * already in a channel. If remote users are online afterwards, the ringtone stops: for
     * example, when the other party is already in the channel, getOnlineRemoteUsers returns a
     * non-empty array and the ring is cut off.
     */
    public void joinChannel(AliRtcAuthInfo authInfo, String nickName) {

        if (mAliRtcEngine != null) {
            this.authInfo = authInfo;

            if (!isSdkInCall()) {
                mAliRtcEngine.joinChannel(authInfo, nickName);
            }
        }

        try {
            if (hasRemoteUser()) {
                MediaSoundUtil.getInstance().stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the SDK result, or -1 when there is no engine; muteLocalMic, muteLocalCamera and
     * switchCamera follow the same -1 convention.
     */
    public int setBeautyEffect(boolean enable, float whiteningLevel, float smoothnessLevel) {
        if (mAliRtcEngine != null) {
            AliRtcEngine.AliRtcBeautyConfig config = new AliRtcEngine.AliRtcBeautyConfig();
            config.whiteningLevel = whiteningLevel;
            config.smoothnessLevel = smoothnessLevel;
            return mAliRtcEngine.setBeautyEffect(enable, config);
        }

        return -1;
    }

    @Override
    public int muteLocalMic(boolean isMute, AliRtcEngine.AliRtcMuteLocalAudioMode aliRtcMuteLocalAudioMode) {
        if (mAliRtcEngine != null) {
            return mAliRtcEngine.muteLocalMic(isMute, aliRtcMuteLocalAudioMode);
        }

        return -1;
    }

    @Override
    public int muteLocalCamera(boolean isMute) {
        if (mAliRtcEngine != null) {
            // Only the camera track is muted.
            return mAliRtcEngine.muteLocalCamera(isMute, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        }
        return -1;
    }

    @Override
    public void startPreview() {
        if (mAliRtcEngine != null) {
            mAliRtcEngine.startPreview();
        }
    }

    @Override
    public void stopPreview() {
        if (mAliRtcEngine != null) {
            mAliRtcEngine.stopPreview();
        }
    }

    public int switchCamera() {
        if (mAliRtcEngine != null) {
            return mAliRtcEngine.switchCamera();
        }
        return -1;
    }

    @Override
    public void setRemoteViewConfig(AliRtcEngine.AliRtcVideoCanvas canvas, String uid, AliRtcEngine.AliRtcVideoTrack track) {
        Log.i(TAG, "setRemoteViewConfig: ");
        if (mAliRtcEngine != null) {
            mAliRtcEngine.setRemoteViewConfig(canvas, uid, track);
        }
    }

    /**
     * Null is ignored, but duplicates are not: registering the same callback twice delivers each
     * event to it twice until endCall clears the list.
     */
    @Override
    public void setDelegate(RTCBeaconTowerCallback callback) {
        if (callback != null) {
            callbackList.add(callback);
        }
    }

    @Override
    public void uplinkChannelMessage(String msg, String nickName) {
        if (mAliRtcEngine != null) {
            mAliRtcEngine.uplinkChannelMessage(msg, nickName);
        }
    }

    @Override
    public void setLocalViewConfig(AliRtcEngine.AliRtcVideoCanvas canvas, AliRtcEngine.AliRtcVideoTrack track) {
        Log.i(TAG, "setLocalViewConfig: ");
        if (mAliRtcEngine != null) {
            mAliRtcEngine.setLocalViewConfig(canvas, track);
        }
    }

    /**
     * Without an engine this returns an empty AliRtcRemoteUserInfo rather than null.
     */
    public AliRtcRemoteUserInfo getUserInfo(String uid) {
        if (mAliRtcEngine != null) {
            return mAliRtcEngine.getUserInfo(uid);
        }

        return new AliRtcRemoteUserInfo();

    }

    public String[] getOnlineRemoteUsers() {
        if (mAliRtcEngine != null) {
            return mAliRtcEngine.getOnlineRemoteUsers();
        }

        // The empty array means hasRemoteUser reports false when there is no engine.
        return new String[0];

    }

    @Override
    public void respondMessageNotification(String uid, String data, String peerId) {
        if (mAliRtcEngine != null) {
            mAliRtcEngine.respondMessageNotification(uid, data, peerId);
        }
    }

    public void setAuthInfo(AliRtcAuthInfo aliRtcAuthInfo) {
        authInfo = aliRtcAuthInfo;
    }

    /**
     * Stops the preview before leaving the channel; the engine itself is kept, and destroying it
     * is left to destorySharedInstance.
     */
    @Override
    public void logout() {
        if (mAliRtcEngine != null) {
            mAliRtcEngine.stopPreview();
            mAliRtcEngine.leaveChannel();
        }

    }


    public boolean hasRemoteUser() {
        // Goes through sharedInstance(), which creates a new singleton if the current one has been
        // destroyed.
        String[] remoteUsers = RTCBeaconTowerImpl.sharedInstance().getOnlineRemoteUsers();
        if (remoteUsers != null && remoteUsers.length > 0) {
            return true;
        }

        return false;
    }

    /**
     * The two peer ids decoded by queryChatUser. They are volatile because they are written in a
     * main-looper post and read from onMsgArrive and targetUserInCall. endCall does not clear
     * them, so they keep the last call's values until the next successful query.
     */
    private volatile String anchorUserId = null;
    private volatile String audienceUserId = null;
    private AliRtcAuthInfo authInfo;

    /**
     * Parses configInfo as JSON and reads "channelId". It then sends QueryImUser4VideoRequest
     * asynchronously through the "INNER" Mtop instance. Malformed JSON or a build failure is
     * printed and ignored, leaving the previous ids in place.
     */
    private void queryChatUser(String configInfo) {
        if (configInfo == null) {
            return;
        }


        try {
            JSONObject jsonObject = JSON.parseObject(configInfo);
            String channelId = jsonObject.getString("channelId");
            QueryImUser4VideoRequest queryImUser4VideoRequest = new QueryImUser4VideoRequest();
            queryImUser4VideoRequest.channelId = channelId;

            Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(queryImUser4VideoRequest, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent event, Object object) {

                    final MtopResponse response = event.getMtopResponse();
                    // Responses that are not API successes are dropped silently. On success, the
                    // ids are written on the main looper.
                    if (response.isApiSuccess()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    anchorUserId = response.getDataJsonObject().getJSONObject("model").getString("encryptedAnchor");
                                    audienceUserId = response.getDataJsonObject().getJSONObject("model").getString("encryptedAudience");
                                    // Each id is Base64-decoded with DEFAULT flags from its UTF-8
                                    // bytes, and the result is built with the platform default
                                    // charset. Missing fields or bad input throw into the catch
                                    // below.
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


    public AliRtcAuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * Does nothing without an engine; w and h become the encoder dimensions.
     */
    public void setVideoEncoderConfiguration(int w, int h, int framerate, int bitrate) {
        if (null != mAliRtcEngine) {
            AliRtcEngine.AliRtcVideoEncoderConfiguration configuration = new AliRtcEngine.AliRtcVideoEncoderConfiguration();
            configuration.dimensions = new AliRtcEngine.AliRtcVideoDimensions(w, h);
            configuration.frameRate = framerate;
            configuration.bitrate = bitrate;
            mAliRtcEngine.setVideoEncoderConfiguration(configuration);
        }
    }

    @Override
    public void onMsgArrive(List<Message> arrayList) {

        Message message = null;
        try {

            // Picks the first message in the list whose receiver and target id are both non-null,
            // and ignores the rest.
            for (Message temp : arrayList) {
                if (temp != null && temp.getReceiver() != null && temp.getReceiver().getTargetId() != null) {
                    message = temp;
                    break;
                }
            }

            // If no message qualifies, message is still null and this lookup throws. The outer
            // catch prints the exception, so nothing is broadcast for that batch.
            String targetUserId = AllConversationManager.getInstance().queryTargetUserId(message.getConversationCode());

            // 强制为对方Id
            if (!TextUtils.isEmpty(audienceUserId) && TextUtils.equals(ChartUserBean.ROLE_ANCHOR, RTCBeaconTowerImpl.sharedInstance().getRole())) {
                targetUserId = audienceUserId;
            } else if (!TextUtils.isEmpty(anchorUserId) && TextUtils.equals(ChartUserBean.ROLE_AUDIENCE, RTCBeaconTowerImpl.sharedInstance().getRole())) {
                targetUserId = anchorUserId;
            }

            String messageData = JSON.toJSONString(message);
            // For example, with role anchor and audienceUserId "u42" the action becomes
            // "IM_MESSAGELISTEN_NOTICE_u42".
            String action = "IM_MESSAGELISTEN_NOTICE_" + targetUserId;
            // The same JSON string goes to EventBus subscribers as a NativeSendWxEvent and, when a
            // call view exists, is re-parsed and fired on that view.
            NativeSendWxEvent nativeSendWxEvent = new NativeSendWxEvent(action, messageData);
            EventBus.getDefault().post(nativeSendWxEvent);
            if (alivcVideoCallView != null) {
                JSONObject object = JSON.parseObject(messageData);
                alivcVideoCallView.fireEvent(action, object);

                // Debug builds also show the action in a toast on the UI thread, capturing the id
                // in a final local for the runnable.
                if (Global.isDebug()) {
                    final String tempTargetId = targetUserId;
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtil.showToast("IM_MESSAGELISTEN_NOTICE_" + tempTargetId);
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Returns true only during an active session and only when userId equals the decoded audience
     * id, so the anchor's id never matches. TextUtils.equals treats two nulls as equal, so a null
     * userId also matches while audienceUserId is still null.
     */
    public boolean targetUserInCall(String userId) {
        try {
            if (isInCall) {
                if (TextUtils.equals(userId, audienceUserId)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }
}
