/*
 * Abstract contract for the RTC call wrapper: call state, the event delegate, local and remote
 * view setup, preview, mic and camera muting, role, channel messages, logout and teardown of the
 * shared instance.
 */
package com.taobao.quatavio.live_call.rtc;

import com.alivc.rtc.AliRtcEngine;

public abstract class BaseRTCBeaconTower {

    public abstract boolean isInCall();

    public abstract void setDelegate(RTCBeaconTowerCallback delegate);

    public abstract void logout();
    public abstract void destorySharedInstance();

    public abstract void respondMessageNotification(String messageId, String userId,
                                                    String result);

    public abstract void setLocalViewConfig(AliRtcEngine.AliRtcVideoCanvas localView,AliRtcEngine.AliRtcVideoTrack track);

    public abstract void setRemoteViewConfig(AliRtcEngine.AliRtcVideoCanvas remoteView, String uid,
                                             AliRtcEngine.AliRtcVideoTrack track);

    public abstract void startPreview();

    public abstract void stopPreview();


    public abstract int muteLocalMic(boolean isMute, AliRtcEngine.AliRtcMuteLocalAudioMode mode);

    public abstract int muteLocalCamera(boolean isMute);

    public abstract void setRole(String role);

    public abstract String getRole();

    public abstract void uplinkChannelMessage(String channel, String content);

    /**
     * Static, so subclasses cannot override it; it forwards to RTCBeaconTowerImpl.sharedInstance
     * and returns that concrete type rather than this base type.
     */
    public static RTCBeaconTowerImpl sharedInstance(){
        return RTCBeaconTowerImpl.sharedInstance();
    }
}
