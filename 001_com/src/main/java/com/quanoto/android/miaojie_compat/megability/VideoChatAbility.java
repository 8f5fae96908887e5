/*
 * Dispatches ability calls to video chat actions by API name, compared case-insensitively. Most
 * names drive the shared RTC proxy singleton; the float-window names drive the
 * VideoChatFloatWindow singleton, and hangup and setFloatWindow also send a local broadcast.
 * Before any name is matched, a shared proxy that reports itself uninitialised is torn down, so
 * every branch below works on whatever sharedInstance() returns after that. joinChannel checks its
 * required keys and answers bad input through both the callback and the return value. Unknown
 * names return an error result with code "501"; every branch that ends normally returns an empty
 * FinishResult, and failures inside the try blocks are only printed.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.quanoto.android.miaojie_compat.model.InTimeRtcAuthInfo;
import com.quanoto.android.miaojie_compat.rtc.RTCBeaconTowerProxy;
import com.quanoto.android.miaojie_compat.util.MediaSoundUtil;
import com.quanoto.android.miaojie_compat.util.RTCUtils;
import com.quanoto.android.miaojie_compat.widget.VideoChatFloatWindow;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.HashMap;
import java.util.Map;

public class VideoChatAbility implements IAbility {
    /**
     * Only joinChannel, on a missing or empty required key, and getCurrentVideoCallWindow call the
     * callback; other names report only through the returned result.
     */
    @Override
    public ExecuteResult execute(String apiName, IAbilityContext iAbilityContext, Map<String, ?> map, AbilityCallback abilityCallback) {
        if(!RTCBeaconTowerProxy.sharedInstance().isIsInit()){
            RTCBeaconTowerProxy.sharedInstance().destorySharedInstance();
        }
        if ("joinChannel".equalsIgnoreCase(apiName)) {
            // timeStamp, nonce and gslb go through String.valueOf directly, so a missing key
            // becomes the text "null" rather than a Java null; only appId, userId, channelId,
            // token and role keep null and are checked below.
            String timeStamp = String.valueOf(map.get("timeStamp"));
            String appId = map.get("appId") == null ? null : String.valueOf(map.get("appId"));
            String userId = map.get("userId") == null ? null : String.valueOf(map.get("userId"));
            String nonce = String.valueOf(map.get("nonce"));
            String channelId = map.get("channelId") == null ? null : String.valueOf(map.get("channelId"));
            String token = map.get("token") == null ? null : String.valueOf(map.get("token"));
            String gslb =  String.valueOf(map.get("gslb"));
            String role =  map.get("role") == null ? null : String.valueOf(map.get("role"));
            // Any of the five required values being null or empty sends error code "501" to the
            // callback and also returns an ErrorResult, so the caller sees the failure both ways.
            if(TextUtils.isEmpty(appId)||TextUtils.isEmpty(userId)||TextUtils.isEmpty(role)||TextUtils.isEmpty(channelId)||TextUtils.isEmpty(token)){
                abilityCallback.errorCallback(new ErrorResult("501", "参数不正确" , null));
                return new ErrorResult("参数错误");
            }
            // If timeStamp is missing (the text "null") or not numeric, parsing throws and the
            // timestamp stays 0; for example "12345" gives 12345L.
            long currentSecond = 0;
            try {
                currentSecond = Long.parseLong(timeStamp);
            }catch (Exception e){
                e.printStackTrace();
            }
            InTimeRtcAuthInfo authInfo = new InTimeRtcAuthInfo();
            authInfo.setAppId(appId);
            authInfo.setNonce(nonce);
            authInfo.setTimestamp(currentSecond);
            authInfo.setUserId(userId);
            authInfo.setGslb(gslb);
            authInfo.setToken(token);
            authInfo.setChannelId(channelId);
            // The role is set on the proxy rather than in authInfo, and it is set before
            // joinChannel is called.
            RTCBeaconTowerProxy.sharedInstance().setRole(role);
            // The second argument is the fixed text "displayName", not a value from the map.
            RTCBeaconTowerProxy.sharedInstance().joinChannel(authInfo,"displayName");
        } else if ("hangup".equalsIgnoreCase(apiName)) {
            // Hangup runs three steps in order: broadcast "hangup", end the call on the proxy,
            // then stop the sound from MediaSoundUtil.
            postBrodCast(iAbilityContext,"hangup");
            RTCBeaconTowerProxy.sharedInstance().endCall();
            MediaSoundUtil.getInstance().stop();
        } else if ("muteLocalMic".equalsIgnoreCase(apiName)) {
            // A missing "mute" key defaults to false; a value that is not a Boolean makes the cast
            // throw, and this branch has no try.
            Boolean mute = (Boolean)map.get("mute");
            if (mute == null) {
                mute = false;
            }
            RTCBeaconTowerProxy.sharedInstance().muteLocalMic(mute);
        } else if ("sendUplinkMessage".equalsIgnoreCase(apiName)) {
            try{
                String contentType = String.valueOf(map.get("contentType"));
                Object rawContent = map.get("content");
                // A missing content becomes "", unlike contentType, which becomes the text "null".
                String content = rawContent == null ? "" : rawContent.toString();
               RTCBeaconTowerProxy.sharedInstance().uplinkChannelMessage(contentType,content);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if ("sendDownlinkMessageResponse".equalsIgnoreCase(apiName)) {
            try{
                // All three values use String.valueOf, so any missing key reaches the proxy as the
                // text "null".
                String tID = String.valueOf(map.get("tID"));
                String contentType = String.valueOf(map.get("contentType"));
                String content = String.valueOf(map.get("content"));
                RTCBeaconTowerProxy.sharedInstance().respondMessageNotification(tID,contentType,content);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if ("enableSpeakerphone".equalsIgnoreCase(apiName)) {
            // Despite the local name, this holds the "enable" flag; a missing key passes false to
            // enableSpeakerphone.
            Boolean mute = (Boolean)map.get("enable");
            if (mute == null) {
                mute = false;
            }
            RTCBeaconTowerProxy.sharedInstance().enableSpeakerphone(mute);
        } else if ("switchCamera".equalsIgnoreCase(apiName)) {
            RTCBeaconTowerProxy.sharedInstance().switchCamera();
        } else if ("setBeautyEffect".equalsIgnoreCase(apiName)) {
            try {
                Boolean enable = (Boolean) map.get("enable");
                // A missing whiteningLevel or smoothnessLevel makes toString throw, which the
                // catch absorbs, so no effect is applied; both 0.5 and "0.5" parse to 0.5f.
                float whiteningLevel = Float.valueOf(map.get("whiteningLevel").toString());
                float smoothnessLevel =  Float.valueOf(map.get("smoothnessLevel").toString());;
                RTCBeaconTowerProxy.sharedInstance().setBeautyEffect(enable != null && enable,whiteningLevel,smoothnessLevel);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if ("setFloatWindow".equalsIgnoreCase(apiName)) {
            // true broadcasts "setFloatWindow"; false or a missing key reopens the large chat
            // display, but only while the proxy reports a call in progress.
            Boolean enable = (Boolean) map.get("enable");
            if (enable != null && enable) {
                postBrodCast(iAbilityContext,"setFloatWindow");
            } else {
                boolean isInCall = RTCBeaconTowerProxy.sharedInstance().isInCall();
                if(isInCall){
                    openChatBigDisplay();
                }
            }
        } else if ("setFloatWindowSide".equalsIgnoreCase(apiName)) {
            // true slides the float window to hide; false or a missing key slides it to show.
            Boolean enable = (Boolean) map.get("enable");
            if (enable != null && enable) {
                VideoChatFloatWindow.getInstance().slideToHide();
            } else {
                VideoChatFloatWindow.getInstance().slideToShow();
            }
        } else if ("getCurrentVideoCallWindow".equalsIgnoreCase(apiName)) {
            // hasWindow is always set from isInCall, while channelId is added only when auth info
            // exists with a non-empty channel. The map goes to the callback, and the method still
            // returns an empty FinishResult.
            Map<String, Object> result = new HashMap<>();
            InTimeRtcAuthInfo authInfo = RTCBeaconTowerProxy.sharedInstance().getAuthInfo();
            boolean isInCall = RTCBeaconTowerProxy.sharedInstance().isInCall();
            if(authInfo!=null&&!TextUtils.isEmpty(authInfo.getChannelId())) {
              result.put("channelId", authInfo.getChannelId());
            }
            result.put("hasWindow", isInCall);
            FinishResult freushResult = new FinishResult(result, "result");
            abilityCallback.finishCallback(freushResult);
        } else if ("setVideoEncoderConfiguration".equalsIgnoreCase(apiName)) {
            try{
                // Each cast unboxes an Integer; a missing key, or a number of another boxed type
                // such as Long or Double, throws and is caught, so no encoder setting is applied.
                int width = (int)map.get("dimensionsWidth");
                int height = (int)map.get("dimensionsHeight");
                int frameRate = (int)map.get("frameRate");
                int bitrate = (int)map.get("bitrate");
                RTCBeaconTowerProxy.sharedInstance().setVideoEncoderConfiguration(width,height,frameRate,bitrate);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // Unknown names return this error without calling the callback.
            return new ErrorResult("501", "apiNotFound", null);
        }
        return new FinishResult();
    }

    /**
     * Sends an in-process local broadcast with a fixed action, carrying the API name in the
     * "action" extra; nothing is sent if the context is null or the action is empty.
     */
    private void postBrodCast(IAbilityContext iAbilityContext,String action){
        Context context = iAbilityContext.getAbilityEnv().getContext();
        if(context!=null&&!TextUtils.isEmpty(action)){
            Intent emitIntent = new Intent();
            emitIntent.setAction("com.taobao.quatavio.activity.AliRtcChatActivity");
            emitIntent.putExtra("action", action);
            LocalBroadcastManager.getInstance(context).sendBroadcast(emitIntent);
        }
    }

    /**
     * Static, so it can be called without an ability instance; it opens the display on the
     * runtime's current top activity.
     */
    public static void openChatBigDisplay(){
        RTCUtils.openChatBigDisplay(IntimeRuntime.getTopActivity());
    }

}
