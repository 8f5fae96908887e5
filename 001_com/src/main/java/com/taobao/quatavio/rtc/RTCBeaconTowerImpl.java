/*
 * Wraps one AliRtcEngine for a single video call at a time. sharedInstance synchronously loads the
 * "rtc" native library and creates the engine only if that load succeeds. beginCall marks the call
 * as active, builds the call view, asks the server for both parties' ids, plays a role-specific
 * ringtone and subscribes to IM messages. endCall clears listeners and schedules a teardown 1250
 * ms later; a new beginCall within that window cancels the teardown and runs part of it at once.
 * Engine events are re-posted to the UI thread and passed to every callback in callbackList.
 */
package com.taobao.quatavio.rtc;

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
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.quanoto.android.miaojie_compat.util.ThreadUtils;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.live_call.bean.ChartUserBean;
import com.taobao.quatavio.business.QueryImUser4VideoRequest;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.eventbus.NativeSendWxEvent;
import com.taobao.quatavio.service.AllConversationManager;
import com.taobao.quatavio.service.IMMsgArriveFacadeInstance;
import com.taobao.quatavio.utils.Global;
import com.taobao.quatavio.utils.MediaSoundUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.widget.TowerVideoCallView;
import com.taobao.quatavio.widget.VideoChatFloatWindow;
import com.youku.arch.solid.SolidServer;
import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.SolidRequest;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Singleton that listens for IM messages while a call is active and forwards them to the call
 * view, tagged with the other party's id.
 */
public class RTCBeaconTowerImpl extends BaseRTCBeaconTower implements IMBundle.MsgArriveListener {
    /**
     * When a replacement implementation is installed here, each method that checks it hands its
     * arguments to ipc$dispatch under its own key and returns that result instead of running its
     * own body.
     */
    public static transient volatile IpChange $ipChange;
    static final String TAG;
    /**
     * Volatile so the double-checked locking in sharedInstance publishes a fully built instance;
     * destorySharedInstance sets it back to null so the next sharedInstance builds a new one.
     */
    private static volatile RTCBeaconTowerImpl mInstance;
    /**
     * Set to true only at the end of init, after the engine has been created and configured; read
     * through isIsInit.
     */
    private static boolean isInit;
    /**
     * Compared with ChartUserBean.ROLE_ANCHOR and ROLE_AUDIENCE to choose the ringtone in
     * beginCall and which party id tags messages in onMsgArrive; any other value matches neither
     * branch.
     */
    private String mRole;
    /**
     * Last value stored by joinChannel (only when an engine exists) or by setAuthInfo.
     */
    private AliRtcAuthInfo authInfo;
    /**
     * Copy-on-write, so engine events can iterate it on the UI thread while setDelegate adds
     * entries from elsewhere without a ConcurrentModificationException. Duplicates are allowed, so
     * a callback added twice receives each event twice.
     */
    CopyOnWriteArrayList<RTCBeaconTowerCallback> callbackList = new CopyOnWriteArrayList<>();
    /**
     * Null until init runs with a loaded library, and null again after destorySharedInstance;
     * every engine wrapper below checks it first.
     */
    public AliRtcEngine mAliRtcEngine;
    public static final int CAMERA = 1001;
    public static final int SCREEN = 1002;
    /**
     * Created by beginCall and destroyed either by the delayed teardown or by a new beginCall that
     * cancels that teardown.
     */
    private TowerVideoCallView alivcVideoCallView;
    /**
     * App-level call flag, separate from the engine's own state that isSdkInCall reports;
     * beginCall sets it before doing anything else and endCall clears it first.
     */
    private volatile boolean isInCall = false;
    /**
     * Created in endCall with the calling thread's Looper; beginCall uses it to cancel the pending
     * teardown.
     */
    private Handler mTeardownHandler;
    /**
     * Non-null only while a teardown posted by endCall has not yet run; the runnable clears it
     * itself, so beginCall can tell whether a teardown is still pending.
     */
    private Runnable mPendingTeardown;
    /**
     * Decoded party ids filled in on the main thread by queryChatUser; volatile because
     * onMsgArrive and targetUserInCall read them from other threads. They stay null until the
     * query succeeds.
     */
    private volatile String anchorUserId = null;
    private volatile String audienceUserId = null;

    /**
     * isEnter is true only when the native library loaded; otherwise the engine is never created
     * and every wrapper falls back to its default result.
     */
    private RTCBeaconTowerImpl(boolean isEnter) {
        if (isEnter) {
            init();
        }
    }

    /**
     * Creates and configures the engine only when none exists yet, so a repeated call changes
     * nothing.
     */
    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("fede197", new Object[]{this});
            return;
        }
        if (mAliRtcEngine == null) {
            // The compatible mode is set before getInstance, so it applies to the engine created
            // on the next line.
            AliRtcEngine.setH5CompatibleMode(1);
            mAliRtcEngine = AliRtcEngine.getInstance(CommonApplication.application);
            mAliRtcEngine.setRemoteDefaultVideoStreamType(AliRtcEngine.AliRtcVideoStreamType.AliRtcVideoStreamTypeHigh);
            mAliRtcEngine.setAudioProfile(AliRtcEngine.AliRtcAudioProfile.AliRtcEngineStereoSuperHighQualityMode, AliRtcEngine.AliRtcAudioScenario.AliRtcSceneEducationMode);
            // Both listeners are attached before any channel is joined, so no early engine event
            // is missed.
            mAliRtcEngine.setRtcEngineEventListener(mEventListener);
            mAliRtcEngine.setRtcEngineNotify(mEngineNotify);
            // Must follow the assignment of mAliRtcEngine, because setVideoEncoderConfiguration
            // does nothing while the engine is null; the defaults are a 1080 by 1920 frame at 30
            // fps with a bitrate of 3000.
            setVideoEncoderConfiguration(1080, 1920, 30, 3000);
            isInit = true;
        }
    }

    public static boolean isIsInit() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("621085af", new Object[0]);
        }
        return isInit;
    }


    static {
        // Log tag taken from the simple class name, "RTCBeaconTowerImpl".
        TAG = RTCBeaconTowerImpl.class.getSimpleName();
    }

    /**
     * True only while a call is active and the given id equals the decoded audience id. For
     * example, with isInCall true and audienceUserId "u1", "u1" gives true and "u2" gives false.
     * TextUtils.equals treats two nulls as equal, so a null target also matches before the query
     * has filled the id.
     */
    public boolean targetUserInCall(String targetUserId) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("6e04f294", new Object[]{this, targetUserId});
        }
        try {
            if (isInCall && TextUtils.equals(targetUserId, audienceUserId)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads channelId from the chatInfo JSON and sends an asynchronous request for that channel's
     * users; the result only updates anchorUserId and audienceUserId and is not returned. Parse
     * errors and request failures are caught or ignored, which leaves the ids unchanged.
     */
    private void queryChatUser(String chatInfo) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("fcd0b47c", new Object[]{this, chatInfo});
            return;
        }
        // A null chatInfo sends no request; beginCall already rejects empty strings before calling
        // this.
        if (null == chatInfo) {
            return;
        }
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(chatInfo);
            String channelId = jsonObject.getString("channelId");

            QueryImUser4VideoRequest queryImUser4VideoRequest = new QueryImUser4VideoRequest();
            queryImUser4VideoRequest.channelId = channelId;
            // Uses the "INNER" Mtop instance; build attaches the finish listener before
            // asyncRequest sends the request.
            Mtop mtop = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);

            mtop.build(queryImUser4VideoRequest, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onFinished(final MtopFinishEvent mtopFinishEvent, Object o) {

                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("732e17e0", new Object[]{this, mtopFinishEvent, o});
                        return;
                    }
                    MtopResponse response = mtopFinishEvent.getMtopResponse();
                    // Only a successful API response updates the ids; any other outcome leaves
                    // them as they were.
                    if (response.isApiSuccess()) {
                        // Posted to the main looper so both id fields are always written from one
                        // thread, whatever thread the network callback runs on.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null && ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("5c510192", new Object[]{this});
                                    return;
                                }
                                try {
                                    // Both fields are read from data.model as base64 text before
                                    // either is decoded; a missing field becomes null and makes
                                    // the decode step below throw.
                                    anchorUserId = response
                                            .getDataJsonObject()
                                            .getJSONObject("model")
                                            .getString("encryptedAnchor");
                                    audienceUserId = response
                                            .getDataJsonObject()
                                            .getJSONObject("model")
                                            .getString("encryptedAudience");

                                    // Decodes with flags 0 (Base64.DEFAULT) and builds the String
                                    // with the platform default charset. If a step throws, fields
                                    // assigned before it keep their values; for example, a missing
                                    // audience field leaves the anchor id decoded and the audience
                                    // id null.
                                    anchorUserId = new String(Base64.decode(anchorUserId.getBytes("UTF-8"), 0));
                                    audienceUserId = new String(Base64.decode(audienceUserId.getBytes("UTF-8"), 0));

                                } catch (Exception e2) {
                                    e2.printStackTrace();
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
     * Starts a call only when none is active, MainActivity exists and chatInfo is non-empty;
     * otherwise it returns without changing anything.
     */
    public void beginCall(String chatInfo) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("51909df8", new Object[]{this, chatInfo});
            return;
        }
        MainActivity mainActivity = MainActivity.getInstance();
        if (!isInCall() && null != mainActivity && !TextUtils.isEmpty(chatInfo)) {
            // Set first so a second beginCall made during setup is rejected by the isInCall check.
            isInCall = true;
            // A teardown from an earlier endCall is still waiting; it is cancelled and its
            // view-destroy and logout steps run now, but destorySharedInstance is skipped, so the
            // engine survives for this call.
            if (mPendingTeardown != null) {
                mTeardownHandler.removeCallbacks(mPendingTeardown);
                mPendingTeardown = null;
                if (alivcVideoCallView != null) {
                    alivcVideoCallView.onDestroy();
                    alivcVideoCallView = null;
                }
                logout();
            }
            alivcVideoCallView = new TowerVideoCallView(mainActivity);
        } else {
            return;
        }
        if (!TextUtils.isEmpty(chatInfo)) {
            // The query is asynchronous, so the view opens and messages may arrive before the
            // party ids are known.
            queryChatUser(chatInfo);
            alivcVideoCallView.openTowerChat(chatInfo);
        }

        // Role picks the ringtone: anchor and audience each get their own sound, and any other
        // role plays none. endCall or joinChannel stops it.
        if (TextUtils.equals(ChartUserBean.ROLE_ANCHOR, sharedInstance().getRole())) {
            MediaSoundUtil.getInstance().play("mj_video_chat_notice", true);
        } else if (TextUtils.equals(ChartUserBean.ROLE_AUDIENCE, sharedInstance().getRole())) {
            MediaSoundUtil.getInstance().play("mj_video_chat_notice_call", true);
        }
        // Registered last, after the view exists, so onMsgArrive can fire events into it; endCall
        // removes it.
        IMMsgArriveFacadeInstance.getInstance().addMsgArriveListener(this);
    }

    /**
     * Fires an "onLoginOut" event with an empty JSON payload into the current call view; does
     * nothing when no view exists.
     */
    public void notifyWeexLoginOut() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c1ea3136", new Object[]{this});
            return;
        }
        if (alivcVideoCallView != null) {
            alivcVideoCallView.fireEvent("onLoginOut", new com.alibaba.fastjson.JSONObject());
        }
    }

    /**
     * Ends the call at once from the app's point of view and delays the heavy teardown by 1250 ms.
     * Any exception along the way is caught and printed, which skips the steps after it.
     */
    public void endCall() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("9a0281e0", new Object[]{this});
            return;
        }
        try {
            // Cleared first so a new beginCall is accepted right away and can cancel the pending
            // teardown.
            isInCall = false;
            // From here on, engine events reach no callbacks, including events raised during the
            // delay before teardown.
            callbackList.clear();
            VideoChatFloatWindow.getInstance().hideRootView();
            VideoChatFloatWindow.getInstance().destroy();

            MediaSoundUtil.getInstance().stop();
            IMMsgArriveFacadeInstance.getInstance().removeMsgArriveListener(this);

            // new Handler() binds to the calling thread's Looper; on a thread without one it
            // throws, the catch below swallows it, and no teardown is scheduled.
            mTeardownHandler = new Handler();
            mPendingTeardown = new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        return;
                    }
                    // Cleared before the other steps so beginCall no longer sees a pending
                    // teardown.
                    mPendingTeardown = null;
                    if (alivcVideoCallView != null) {
                        alivcVideoCallView.onDestroy();
                        alivcVideoCallView = null;
                    }
                    // Leaves the channel, then destroys the engine and clears the singleton, so
                    // the next sharedInstance loads the library and builds a new engine.
                    RTCBeaconTowerImpl.sharedInstance().logout();
                    RTCBeaconTowerImpl.sharedInstance().destorySharedInstance();
                }
            };
            // 1250 ms delay; a beginCall within this window cancels it.
            mTeardownHandler.postDelayed(mPendingTeardown, 1250);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null before the first beginCall and after the teardown has run.
     */
    public TowerVideoCallView getCurrentCallView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (TowerVideoCallView) ipChange.ipc$dispatch("9146d392", new Object[]{this});
        }
        return alivcVideoCallView;
    }

    /**
     * Without an engine, returns a new empty AliRtcRemoteUserInfo rather than null.
     */
    public AliRtcRemoteUserInfo getUserInfo(String userId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AliRtcRemoteUserInfo) ipChange.ipc$dispatch("61eeac83", new Object[]{this, userId});
        }

        if (mAliRtcEngine != null) {
            return mAliRtcEngine.getUserInfo(userId);
        }
        return new AliRtcRemoteUserInfo();
    }

    /**
     * Forwards to the engine; does nothing when there is none.
     */
    public void enableSpeakerphone(boolean enable) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("4e03d47b", new Object[]{this, enable});
            return;
        }
        if (mAliRtcEngine != null) {
            mAliRtcEngine.enableSpeakerphone(enable);
        }
    }

    /**
     * Passes the flag to the current call view; does nothing when there is none.
     */
    public void switchDisplay(boolean useAlivc) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("adfbacff", new Object[]{this, useAlivc});
            return;
        }

        if (alivcVideoCallView != null) {
            alivcVideoCallView.switchDisplay(useAlivc);
        }
    }

    /**
     * Each engine event is re-posted to the UI thread with ThreadUtils.runOnUiThread, then passed
     * to every non-null callback in callbackList. The parameters are final so the runnables can
     * capture them. Callbacks registered after the event is posted but before the runnable runs
     * also receive it.
     */
    private AliRtcEngineEventListener mEventListener = new AliRtcEngineEventListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onNetworkQualityChanged(final String s, final AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality, final AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality1) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("b69e61f5", new Object[]{this, s, aliRtcNetworkQuality, aliRtcNetworkQuality1});
                return;
            }

            ThreadUtils.runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        return;
                    }
                    Iterator<RTCBeaconTowerCallback> callbackIterator = callbackList.iterator();
                    while (callbackIterator.hasNext()) {
                        RTCBeaconTowerCallback callback = callbackIterator.next();
                        if (null != callback) {
                            callback.onNetworkQualityChanged(s, aliRtcNetworkQuality, aliRtcNetworkQuality1);
                        }
                    }
                }
            });
        }

        @Override
        public void onConnectionLost() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("dd46eee8", new Object[]{this});
                return;
            }
            // Runs the base listener's own handling before passing the event on to the callbacks.
            super.onConnectionLost();

            ThreadUtils.runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        return;
                    }
                    Iterator<RTCBeaconTowerCallback> callbackIterator = callbackList.iterator();
                    while (callbackIterator.hasNext()) {
                        RTCBeaconTowerCallback callback = callbackIterator.next();
                        if (null != callback) {
                            callback.onConnectionLost();
                        }
                    }
                }
            });

        }

        @Override
        public void onTryToReconnect() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("18bdf6a7", new Object[]{this});
                return;
            }
            super.onTryToReconnect();

            ThreadUtils.runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        return;
                    }
                    Iterator<RTCBeaconTowerCallback> callbackIterator = callbackList.iterator();
                    while (callbackIterator.hasNext()) {
                        RTCBeaconTowerCallback callback = callbackIterator.next();
                        if (null != callback) {
                            callback.onTryToReconnect();
                        }
                    }
                }
            });
        }

        @Override
        public void onConnectionRecovery() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("74f82059", new Object[]{this});
                return;
            }
            super.onConnectionRecovery();
            ThreadUtils.runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        return;
                    }
                    Iterator<RTCBeaconTowerCallback> callbackIterator = callbackList.iterator();
                    while (callbackIterator.hasNext()) {
                        RTCBeaconTowerCallback callback = callbackIterator.next();
                        if (null != callback) {
                            callback.onConnectionRecovery();
                        }
                    }
                }
            });
        }

        @Override
        public void onOccurWarning(int i, String s) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("68fc1bb7", new Object[]{this, new Integer(i), s});
                return;
            }
            super.onOccurWarning(i, s);
            ThreadUtils.runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        return;
                    }
                    Iterator<RTCBeaconTowerCallback> callbackIterator = callbackList.iterator();
                    while (callbackIterator.hasNext()) {
                        RTCBeaconTowerCallback callback = callbackIterator.next();
                        if (null != callback) {
                            // The warning code and message are not passed on; callbacks only learn
                            // that a warning occurred.
                            callback.onOccurWarning();
                        }
                    }
                }
            });
        }

        @Override
        public void onConnectionStatusChange(final AliRtcEngine.AliRtcConnectionStatus connectionStatus, final AliRtcEngine.AliRtcConnectionStatusChangeReason changeReason) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("5c2cd172", new Object[]{this, connectionStatus, changeReason});
                return;
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        return;
                    }
                    Iterator<RTCBeaconTowerCallback> callbackIterator = callbackList.iterator();
                    while (callbackIterator.hasNext()) {
                        RTCBeaconTowerCallback callback = callbackIterator.next();
                        if (null != callback) {
                            // Both enums are turned into their int values before being passed on.
                            callback.onConnectionStatusChange(connectionStatus.getValue(), changeReason.getValue());
                        }
                    }
                }
            });
        }

        @Override
        public void onLeaveChannelResult(final int result, final AliRtcEngine.AliRtcStats aliRtcStats) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("aa7a1ec6", new Object[]{this, new Integer(result), aliRtcStats});
                return;
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        return;
                    }
                    Iterator<RTCBeaconTowerCallback> callbackIterator = callbackList.iterator();
                    while (callbackIterator.hasNext()) {
                        RTCBeaconTowerCallback callback = callbackIterator.next();
                        if (null != callback) {
                            // Passes the result code and the stats object on unchanged.
                            callback.onLeaveChannelResult(result, aliRtcStats);
                        }
                    }
                }
            });
        }

        @Override
        public void onJoinChannelResult(final int result, final String channel, final String userId, final int elapsed) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("d4b043aa", new Object[]{this, new Integer(result), channel, userId, new Integer(elapsed)});
                return;
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        return;
                    }
                    Iterator<RTCBeaconTowerCallback> callbackIterator = callbackList.iterator();
                    while (callbackIterator.hasNext()) {
                        RTCBeaconTowerCallback callback = callbackIterator.next();
                        if (null != callback) {
                            // Passes on the result, channel, user id and elapsed time as the
                            // engine reports them.
                            callback.onJoinChannelResult(result, channel, userId, elapsed);
                        }
                    }
                }
            });
        }

        @Override
        public void onOccurError(final int i, final String s) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("9595470b", new Object[]{this, new Integer(i), s});
                return;
            }
            super.onOccurError(i, s);
            ThreadUtils.runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        return;
                    }
                    Iterator<RTCBeaconTowerCallback> callbackIterator = callbackList.iterator();
                    while (callbackIterator.hasNext()) {
                        RTCBeaconTowerCallback callback = callbackIterator.next();
                        if (null != callback) {
                            // Errors go to processOccurError with the original code and message.
                            callback.processOccurError(i, s);
                        }
                    }
                }
            });
        }
    };

    /**
     * Double-checked locking: the unlocked check avoids synchronizing once an instance exists, and
     * the second check stops two threads from both building one. A failed library load still
     * produces an instance, without an engine, and that instance is not rebuilt until
     * destorySharedInstance clears it.
     */
    public static RTCBeaconTowerImpl sharedInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (RTCBeaconTowerImpl) ipChange.ipc$dispatch("1e9346", new Object[0]);
        }
        if (null == mInstance) {
            synchronized (RTCBeaconTowerImpl.class) {
                if (null == mInstance) {
                SolidRequest solidRequest = new SolidRequest();
                solidRequest.soName = "rtc";
                // Blocks the calling thread until the native library load finishes or fails.
                Status status = SolidServer.loadSoSync(solidRequest);
                boolean isLoaded = false;
                if (status == Status.LOADED) {
                    isLoaded = true;
                }
                // Any status other than LOADED passes false, so the constructor skips init.
                mInstance = new RTCBeaconTowerImpl(isLoaded);
                }
            }
        }

        return mInstance;
    }

    /**
     * Destroys and drops the engine and clears the singleton field; references already held to
     * this object stay usable, but every engine wrapper then takes its no-engine path.
     */
    @Override
    public void destorySharedInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("4c010bd5", new Object[]{this});
            return;
        }
        if (null != mAliRtcEngine) {
            mAliRtcEngine.destroy();
            mAliRtcEngine = null;
        }
        mInstance = null;
    }

    /**
     * Stores the auth info and joins only when an engine exists and it is not already in a
     * channel, so a repeated call does not rejoin. The ringtone stops if a remote user is already
     * online; for example, an audience member joining after the anchor sees one remote user and
     * the ringtone stops.
     */
    public void joinChannel(AliRtcAuthInfo authInfo, String userName) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("8162d100", new Object[]{this, authInfo, userName});
            return;
        }
        if (null != mAliRtcEngine) {
            this.authInfo = authInfo;
            if (!isSdkInCall()) {
                mAliRtcEngine.joinChannel(authInfo, userName);
            }
        }
        try {
            // Checked even when the engine is missing; hasRemoteUser then reports no users and the
            // ringtone keeps playing.
            if (hasRemoteUser()) {
                MediaSoundUtil.getInstance().stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AliRtcAuthInfo getAuthInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AliRtcAuthInfo) ipChange.ipc$dispatch("9c98f7f9", new Object[]{this});
        }
        return authInfo;
    }

    public void setAuthInfo(AliRtcAuthInfo authInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ecb59575", new Object[]{this, authInfo});
            return;
        }
        this.authInfo = authInfo;
    }

    /**
     * Stops the local preview before leaving the channel; the engine itself is kept, unlike
     * destorySharedInstance.
     */
    @Override
    public void logout() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e233c511", new Object[]{this});
            return;
        }
        if (null != mAliRtcEngine) {
            mAliRtcEngine.stopPreview();
            mAliRtcEngine.leaveChannel();
        }
    }

    @Override
    public void uplinkChannelMessage(String uid, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c7b7d314", new Object[]{this, uid, message});
            return;
        }
        if (null != mAliRtcEngine) {
            mAliRtcEngine.uplinkChannelMessage(uid, message);
        }
    }

    @Override
    public void respondMessageNotification(String uid, String messageid, String code) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("4c583ca2", new Object[]{this, uid, messageid, code});
            return;
        }
        if (null != mAliRtcEngine) {
            mAliRtcEngine.respondMessageNotification(uid, messageid, code);
        }
    }

    @Override
    public void setDelegate(RTCBeaconTowerCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("107f0622", new Object[]{this, callback});
            return;
        }
        if (null != callback) {
            callbackList.add(callback);
        }
    }

    @Override
    public void setRole(String role) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dfba2089", new Object[]{this, role});
            return;
        }
        mRole = role;
    }

    @Override
    public String getRole() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("aaf518d", new Object[]{this});
        }
        return mRole;
    }

    @Override
    public int muteLocalMic(boolean isMute, AliRtcEngine.AliRtcMuteLocalAudioMode audioMode) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("cd5c1a73", new Object[]{this, new Boolean(isMute), audioMode})).intValue();
        }
        if (null != mAliRtcEngine) {
            return mAliRtcEngine.muteLocalMic(isMute, audioMode);
        }
        return -1;
    }

    @Override
    public int muteLocalCamera(boolean muted) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("4403f6e9", new Object[]{this, new Boolean(muted)})).intValue();
        }
        if (null != mAliRtcEngine) {
            return mAliRtcEngine.muteLocalCamera(muted, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        }
        return -1;
    }

    @Override
    public void setLocalViewConfig(AliRtcEngine.AliRtcVideoCanvas canvas, AliRtcEngine.AliRtcVideoTrack track) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("33c4891a", new Object[]{this, canvas, track});
            return;
        }

        // Logged before the engine check, so it appears even when there is no engine.
        Log.i(TAG, "setLocalViewConfig: ");

        if (null != mAliRtcEngine) {
            mAliRtcEngine.setLocalViewConfig(canvas, track);
        }
    }

    @Override
    public void setRemoteViewConfig(AliRtcEngine.AliRtcVideoCanvas canvas, String uid, AliRtcEngine.AliRtcVideoTrack track) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("5ca59451", new Object[]{this, canvas, uid, track});
            return;
        }

        // Logged before the engine check, so it appears even when there is no engine.
        Log.i(TAG, "setRemoteViewConfig: ");

        if (null != mAliRtcEngine) {
            mAliRtcEngine.setRemoteViewConfig(canvas, uid, track);
        }
    }

    /**
     * Returns the engine's result code, or -1 when there is no engine.
     */
    public int switchCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("46484f73", new Object[]{this})).intValue();
        }
        if (null != mAliRtcEngine) {
            return mAliRtcEngine.switchCamera();
        }
        return -1;
    }

    /**
     * Builds a new beauty config from the two levels on each call and returns the engine's code,
     * or -1 when there is no engine.
     */
    public int setBeautyEffect(boolean enable, float whiteLevel, float smoothLevel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("51ea9651", new Object[]{this, new Boolean(enable), new Float(whiteLevel), new Float(smoothLevel)})).intValue();
        }
        if (null != mAliRtcEngine) {
            AliRtcEngine.AliRtcBeautyConfig beautyConfig = new AliRtcEngine.AliRtcBeautyConfig();
            beautyConfig.whiteningLevel = whiteLevel;
            beautyConfig.smoothnessLevel = smoothLevel;
            return mAliRtcEngine.setBeautyEffect(enable, beautyConfig);
        }
        return -1;
    }

    @Override
    public void startPreview() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("6a34f68d", new Object[]{this});
            return;
        }
        // Forwards to the engine; does nothing when there is none.
        if (null != mAliRtcEngine) {
            mAliRtcEngine.startPreview();
        }
    }

    /**
     * 当前音视频是否正在通话
     *
     * @return
     */
    @Override
    public boolean isInCall() {
        // Reports the flag kept by beginCall and endCall, which can be false while the engine is
        // still in the channel during the 1250 ms teardown delay.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("627018f8", new Object[]{this});
        }
        return isInCall;
    }

    /**
     * sdk当前是否在通话
     *
     * @return
     */
    public boolean isSdkInCall() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("3aed8afe", new Object[]{this});
        }
        // Asks the engine itself; false when there is no engine.
        if (null != mAliRtcEngine) {
            return mAliRtcEngine.isInCall();
        }
        return false;
    }

    /**
     * 是否有远端用户
     *
     * @return
     */
    public boolean hasRemoteUser() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("78e1276", new Object[]{this});
        }
        // Goes through sharedInstance() rather than this; the result is true only for a non-null,
        // non-empty id array.
        String[] remoteUsers = sharedInstance().getOnlineRemoteUsers();
        return null != remoteUsers && remoteUsers.length > 0;
    }

    @Override
    public void stopPreview() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("94f92eed", new Object[]{this});
            return;
        }
        if (null != mAliRtcEngine) {
            mAliRtcEngine.stopPreview();
        }
    }

    public String[] getOnlineRemoteUsers() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String[]) ipChange.ipc$dispatch("40af642f", new Object[]{this});
        }
        // An empty array rather than null when there is no engine, so callers can read its length
        // directly.
        if (null != mAliRtcEngine) {
            return mAliRtcEngine.getOnlineRemoteUsers();
        }
        return new String[0];
    }

    /**
     * Builds a new encoder configuration on each call; does nothing when there is no engine, which
     * is why init calls it only after creating the engine.
     */
    public void setVideoEncoderConfiguration(int width, int height, int frameRate, int bitrate) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("1072ceda", new Object[]{this, new Integer(width), new Integer(height), new Integer(frameRate), new Integer(bitrate)});
            return;
        }
        if (null != mAliRtcEngine) {
            AliRtcEngine.AliRtcVideoEncoderConfiguration videoEncoderConfiguration = new AliRtcEngine.AliRtcVideoEncoderConfiguration();
            videoEncoderConfiguration.dimensions = new AliRtcEngine.AliRtcVideoDimensions(width, height);
            videoEncoderConfiguration.frameRate = frameRate;
            videoEncoderConfiguration.bitrate = bitrate;

            mAliRtcEngine.setVideoEncoderConfiguration(videoEncoderConfiguration);
        }
    }

    /**
     * Only onBye, the remote online and offline notices and the track notice reach the callbacks;
     * onMessage and onUplinkChannelMessage only run the base handling.
     */
    private AliRtcEngineNotify mEngineNotify = new AliRtcEngineNotify() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onMessage(String s, String s1, String s2) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("113dfa4d", new Object[]{this, s, s1, s2});
                return;
            }
            super.onMessage(s, s1, s2);
        }

        @Override
        public void onUplinkChannelMessage(int i, String s, String s1) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("61f702f8", new Object[]{this, new Integer(i), s, s1});
                return;
            }
            super.onUplinkChannelMessage(i, s, s1);
        }

        @Override
        public void onBye(final int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("1914482d", new Object[]{this, new Integer(i)});
                return;
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        return;
                    }
                    Iterator<RTCBeaconTowerCallback> callbackIterator = callbackList.iterator();
                    while (callbackIterator.hasNext()) {
                        RTCBeaconTowerCallback callback = callbackIterator.next();
                        if (null != callback) {
                            // The bye code is passed on unchanged on the UI thread.
                            callback.onBye(i);
                        }
                    }
                }
            });
        }

        @Override
        public void onRemoteUserOnLineNotify(final String uid, final int elapsed) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("f4ec7ce6", new Object[]{this, uid, new Integer(elapsed)});
                return;
            }

            // Logged on the engine's thread before the UI-thread dispatch.
            Log.i(TAG, "onRemoteUserOnLineNotify: result" + (uid));
            ThreadUtils.runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        return;
                    }
                    Iterator<RTCBeaconTowerCallback> callbackIterator = callbackList.iterator();
                    while (callbackIterator.hasNext()) {
                        RTCBeaconTowerCallback callback = callbackIterator.next();
                        if (null != callback) {
                            callback.onRemoteUserOnLineNotify(uid, elapsed);
                        }
                    }
                }
            });
        }

        @Override
        public void onRemoteUserOffLineNotify(final String uid, final AliRtcEngine.AliRtcUserOfflineReason reason) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("c48ebfe2", new Object[]{this, uid, reason});
                return;
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        return;
                    }
                    Iterator<RTCBeaconTowerCallback> callbackIterator = callbackList.iterator();
                    while (callbackIterator.hasNext()) {
                        RTCBeaconTowerCallback callback = callbackIterator.next();
                        if (null != callback) {
                            // The offline reason is passed on as its int value.
                            callback.onRemoteUserOffLineNotify(uid, reason.getValue());
                        }
                    }
                }
            });
        }

        @Override
        public void onRemoteTrackAvailableNotify(final String uid,
                                                 final AliRtcEngine.AliRtcAudioTrack audioTrack,
                                                 final AliRtcEngine.AliRtcVideoTrack videoTrack) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("6d4b1482", new Object[]{this, uid, audioTrack, videoTrack});
                return;
            }

            // Logs the user id and both track kinds before the UI-thread dispatch.
            Log.d(TAG, "onRemoteTrackAvailableNotify: result" + (uid) + "____" + audioTrack + "————" + videoTrack);
            ThreadUtils.runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        return;
                    }
                    Iterator<RTCBeaconTowerCallback> callbackIterator = callbackList.iterator();
                    while (callbackIterator.hasNext()) {
                        RTCBeaconTowerCallback callback = callbackIterator.next();
                        if (null != callback) {
                            callback.onRemoteTrackAvailableNotify(uid, audioTrack, videoTrack);
                        }
                    }
                }
            });
        }

    };

    /**
     * Uses the first message that has a receiver with a target id and looks up the conversation's
     * target user. A decoded party id then replaces it based on role: an anchor gets the audience
     * id, an audience member gets the anchor id. With role anchor and audienceUserId "u7", the
     * event is "IM_MESSAGELISTEN_NOTICE_u7". A null list, or no matching message, throws inside
     * the try and nothing is posted.
     */
    @Override
    public void onMsgArrive(List<Message> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("fd733f91", new Object[]{this, list});
            return;
        }
        Message tempMessage = null;
        try {
            for (Message msg : list) {
                if (msg != null && msg.getReceiver() != null
                        && msg.getReceiver().getTargetId() != null) {
                    tempMessage = msg;
                    break;
                }
            }

            String targetUserId
                    = AllConversationManager.getInstance().queryTargetUserId(tempMessage.getConversationCode());
            // The decoded id wins only when it is non-empty; until queryChatUser succeeds, the
            // conversation's own target id is used.
            if (!TextUtils.isEmpty(audienceUserId)
                    && TextUtils.equals(ChartUserBean.ROLE_ANCHOR, sharedInstance().getRole())) {
                targetUserId = audienceUserId;
            } else if (!TextUtils.isEmpty(anchorUserId)
                    && TextUtils.equals(ChartUserBean.ROLE_AUDIENCE, sharedInstance().getRole())) {
                targetUserId = anchorUserId;
            }

            // The whole message is serialized once; EventBus gets the string and the call view
            // gets it parsed back into a JSONObject.
            String json = JSON.toJSONString(tempMessage);
            EventBus.getDefault().post(new NativeSendWxEvent("IM_MESSAGELISTEN_NOTICE_" + targetUserId, json));
            // The EventBus post above happens even without a call view; only the view event and
            // the debug toast depend on it.
            if (alivcVideoCallView != null) {
                alivcVideoCallView.fireEvent("IM_MESSAGELISTEN_NOTICE_" + targetUserId, JSONObject.parseObject(json));
                if (Global.isDebug()) {
                    final String tempTargetId = targetUserId;
                    // The toast is posted to the UI thread because this listener may run on
                    // another thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("5c510192", new Object[]{this});
                                return;
                            }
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
     * Always throws InstantReloadException naming the method and its hash code, because no method
     * name is handled here. A null methodName fails at hashCode first, and that
     * NullPointerException is rethrown unchanged.
     */
    public static Object ipc$super(RTCBeaconTowerImpl instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/quatavio/rtc/RTCBeaconTowerImpl"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws any Throwable, checked or not, without wrapping it: the cast to T is unchecked and T
     * is inferred as an unchecked type at the call site. It never returns; the RuntimeException
     * return type only lets callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
