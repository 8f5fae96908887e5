/*
 * Handles video-call commands by api name. Each call first has SoDynamicManager check and load the
 * "rtc" native libraries, then returns ExecutingResult at once. The command itself runs in the
 * load-success callback, mostly by forwarding parameters to the shared RTCBeaconTowerImpl.
 * abilityCallback is used only for joinChannel's parameter error, getCurrentVideoCallWindow's
 * result and unknown apis. hangup and setFloatWindow also send a local broadcast to the chat
 * screen, and the float-window commands drive VideoChatFloatWindow or reopen the full chat
 * display.
 */
package com.taobao.quatavio.megability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.etc.SoDynamicManager;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.quatavio.live_call.RTCUtils;
import com.taobao.quatavio.live_call.activity.AliRtcChatActivity;
import com.taobao.quatavio.live_call.rtc.RTCBeaconTowerImpl;
import com.taobao.quatavio.live_call.widget.VideoChatFloatWindow;
import com.taobao.quatavio.utils.MediaSoundUtil;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VideoChatAbility implements IAbility {
    /**
     * Picks a host for the full chat display: the top activity, or MainActivity's instance when
     * there is no top activity or the top one is the chat screen itself. It returns silently when
     * neither exists.
     */
    public static void openChatBigDisplay(){
        Activity activity = ActivityHelper.getTopicActivity();
        if(activity == null || activity instanceof AliRtcChatActivity){
            activity = MainActivity.getInstance();
        }
        if(activity == null){
            return;
        }
        RTCUtils.openChatBigDisplay(activity);
    }
    /**
     * Sends a local broadcast with a fixed action string and the command name in the "action"
     * extra. Nothing is sent when the context is null or the command name is empty.
     */
    private void postBrodCast(IAbilityContext iAbilityContext,String action){
        Context context = iAbilityContext.getAbilityEnv().getContext();
        if(context!=null&&!TextUtils.isEmpty(action)){
            Intent intent = new Intent();
            intent.setAction("com.taobao.quatavio.activity.AliRtcChatActivity");
            intent.putExtra("action",action);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
    @Override
    public @Nullable
    ExecuteResult execute(@NotNull String api, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {
        // The load check runs for every api, unknown ones included. If loading fails, the handler
        // only shows a toast and no callback is made.
        SoDynamicManager.checkAndLoad("rtc", new SoDynamicManager.SimpleSoLoadCallback() {
            @Override
            public void onLoadFail() {
                super.onLoadFail();
                ViewUtil.showToast("操作失败，请稍后再试！");
            }

            @Override
            public void onLoadSuccess() {
                // When isIsInit() is false, the shared tower is torn down before dispatch, so
                // every branch below reaches it again through sharedInstance().
                if (!RTCBeaconTowerImpl.isIsInit()) {
                    RTCBeaconTowerImpl.sharedInstance().destorySharedInstance();
                }

                if ("joinChannel".equalsIgnoreCase(api)) {
                    String timeStamp = (String) map.get("timeStamp");
                    String appIdStr = (String) map.get("appId");
                    String userId = (String) map.get("userId");
                    String nonce = (String) map.get("nonce");
                    String channelId = (String) map.get("channelId");
                    String token = (String) map.get("token");
                    String gslb = (String) map.get("gslb");
                    String role = (String) map.get("role");
                    // All eight fields are required; any missing or empty one reports "501" and
                    // stops before the engine is touched.
                    if (TextUtils.isEmpty(timeStamp) || TextUtils.isEmpty(appIdStr) || TextUtils.isEmpty(userId) ||
                            TextUtils.isEmpty(nonce) || TextUtils.isEmpty(gslb) || TextUtils.isEmpty(role) ||
                            TextUtils.isEmpty(channelId) || TextUtils.isEmpty(token)) {
                        abilityCallback.errorCallback(new ErrorResult("501", "参数不正确", null));
                        return;
                    }

                    // If timeStamp is not a valid long, for example "abc", the exception is
                    // printed and the join goes ahead with timestamp 0.
                    long timestamp = 0;
                    try {
                        timestamp = Long.parseLong(timeStamp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AliRtcAuthInfo authInfo = new AliRtcAuthInfo();
                    authInfo.setAppId(appIdStr);
                    authInfo.setNonce(nonce);
                    authInfo.setTimestamp(timestamp);
                    authInfo.setUserId(userId);
                    // The single gslb value is wrapped in a one-element array.
                    authInfo.setGslb(new String[]{gslb});
                    authInfo.setToken(token);
                    authInfo.setChannelId(channelId);
                    // The role is set on the tower before joining, so the join uses it.
                    RTCBeaconTowerImpl.sharedInstance().setRole(role);
                    // A successful join makes no callback; the caller sees only the earlier
                    // ExecutingResult.
                    RTCBeaconTowerImpl.sharedInstance().joinChannel(authInfo, "displayName");
                } else if ("hangup".equalsIgnoreCase(api)) {
                    // The chat screen is told about the hangup first; then the call ends and
                    // MediaSoundUtil's playback stops.
                    postBrodCast(iAbilityContext,"hangup");
                    RTCBeaconTowerImpl.sharedInstance().endCall();
                    MediaSoundUtil.getInstance().stop();
                } else if ("muteLocalMic".equalsIgnoreCase(api)) {
                    Boolean muteB = (Boolean) map.get("mute");
                    // A missing mute counts as false, and the chosen mode mutes only microphone
                    // audio.
                    RTCBeaconTowerImpl.sharedInstance().muteLocalMic(muteB != null && muteB,
                            AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteOnlyMicAudioMode);
                } else if ("sendUplinkMessage".equalsIgnoreCase(api)) {
                    try {
                        String contentType = (String) map.get("contentType");
                        Object content = map.get("content");
                        // content may be any type and is sent as its toString text; null becomes
                        // an empty string.
                        String msgContent = content == null ? "" : content.toString();
                        RTCBeaconTowerImpl.sharedInstance().uplinkChannelMessage(contentType, msgContent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("sendDownlinkMessageResponse".equalsIgnoreCase(api)) {
                    try {
                        // All three values are cast to String inside the try, so a wrong type is
                        // only printed and no response is sent.
                        String tID = (String) map.get("tID");
                        String contentType = (String) map.get("contentType");
                        String content = (String) map.get("content");
                        RTCBeaconTowerImpl.sharedInstance().respondMessageNotification(tID, contentType, content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("enableSpeakerphone".equalsIgnoreCase(api)) {
                    Boolean enableB = (Boolean) map.get("enable");
                    // A missing enable is treated as false.
                    RTCBeaconTowerImpl.sharedInstance().enableSpeakerphone(enableB == null ? false : enableB);
                } else if ("switchCamera".equalsIgnoreCase(api)) {
                    RTCBeaconTowerImpl.sharedInstance().switchCamera();
                } else if ("setBeautyEffect".equalsIgnoreCase(api)) {
                    try {
                        Boolean enableB = (Boolean) map.get("enable");
                        // Levels are parsed from toString, so 0.5 and "0.5" both work; a missing
                        // key throws, is caught, and no effect is applied.
                        float whiteningLevel = Float.valueOf(map.get("whiteningLevel").toString());
                        float smoothnessLevel = Float.valueOf(map.get("smoothnessLevel").toString());
                        RTCBeaconTowerImpl.sharedInstance().setBeautyEffect(enableB == null ? false : enableB, whiteningLevel,
                                smoothnessLevel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("setFloatWindow".equalsIgnoreCase(api)) {
                    Boolean enableB = (Boolean) map.get("enable");
                    // true asks the chat screen, by broadcast, to switch to the float window;
                    // false reopens the full display, but only while a call is active.
                    if (enableB != null && enableB) {
                        postBrodCast(iAbilityContext,"setFloatWindow");
                    } else {
                        if (RTCBeaconTowerImpl.sharedInstance().isInCall()) {
                            openChatBigDisplay();
                        }
                    }

                } else if ("setFloatWindowSide".equalsIgnoreCase(api)) {
                    Boolean enableB = (Boolean) map.get("enable");
                    // true slides the float window out of view; false or missing slides it back.
                    if (enableB != null && enableB) {
                        VideoChatFloatWindow.getInstance().slideToHide();
                    } else {
                        VideoChatFloatWindow.getInstance().slideToShow();
                    }
                } else if ("getCurrentVideoCallWindow".equalsIgnoreCase(api)) {
                    // channelId appears only when the tower has auth info with a non-empty
                    // channel; for example, in a call on "c1" the result is {channelId:"c1",
                    // hasWindow:true}.
                    Map resultMap = new HashMap();
                    AliRtcAuthInfo info = RTCBeaconTowerImpl.sharedInstance().getAuthInfo();
                    if (info != null && !TextUtils.isEmpty(info.getChannelId())) {
                        resultMap.put("channelId", info.getChannelId());
                    }
                    resultMap.put("hasWindow", RTCBeaconTowerImpl.sharedInstance().isInCall());
                    abilityCallback.finishCallback(new FinishResult(resultMap, "result"));
                } else if ("setVideoEncoderConfiguration".equalsIgnoreCase(api)) {
                    try {
                        // Casting the Object to int needs an Integer; a Long or Double throws, is
                        // caught, and the configuration is not applied.
                        int dimensionsWidth = (int) map.get("dimensionsWidth");
                        int dimensionsHeight = (int) map.get("dimensionsHeight");
                        int frameRate = (int) map.get("frameRate");
                        int bitrate = (int) map.get("bitrate");
                        RTCBeaconTowerImpl.sharedInstance().setVideoEncoderConfiguration(dimensionsWidth,
                                dimensionsHeight, frameRate, bitrate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unknown apis report "apiNotFound" only after the library load succeeds.
                    abilityCallback.errorCallback(new ErrorResult("501", "apiNotFound", null));
                }

            }
        });



        // The real outcome, if any, arrives later through abilityCallback.
        return new ExecutingResult();
    }
}
