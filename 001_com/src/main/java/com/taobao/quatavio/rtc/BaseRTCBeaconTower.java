/*
 * Declares the operations an RTC call controller must offer over AliRtcEngine: role, preview,
 * camera and mic muting, local and remote video canvases, channel and notification messaging, and
 * teardown. Events flow back through the RTCBeaconTowerCallback given to setDelegate. The shared
 * instance is always the RTCBeaconTowerImpl singleton.
 */
package com.taobao.quatavio.rtc;

import com.alivc.rtc.AliRtcEngine;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class BaseRTCBeaconTower {
    public static transient volatile IpChange $ipChange;

    public abstract void destorySharedInstance();

    public abstract String getRole();

    public abstract boolean isInCall();

    public abstract void logout();

    public abstract int muteLocalCamera(boolean mute);

    public abstract int muteLocalMic(boolean mute, AliRtcEngine.AliRtcMuteLocalAudioMode muteMode);

    public abstract void respondMessageNotification(String messageType, String messageId, String content);

    public abstract void setDelegate(RTCBeaconTowerCallback callback);

    public abstract void setLocalViewConfig(AliRtcEngine.AliRtcVideoCanvas videoCanvas, AliRtcEngine.AliRtcVideoTrack videoTrack);

    public abstract void setRemoteViewConfig(AliRtcEngine.AliRtcVideoCanvas videoCanvas, String userId, AliRtcEngine.AliRtcVideoTrack videoTrack);

    public abstract void setRole(String role);

    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract void uplinkChannelMessage(String messageType, String content);

    /**
     * Delegates to RTCBeaconTowerImpl.sharedInstance(), unless $ipChange is set, in which case its
     * dispatch result is returned instead.
     */
    public static RTCBeaconTowerImpl sharedInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return RTCBeaconTowerImpl.sharedInstance();
        }
        return (RTCBeaconTowerImpl) ipChange.ipc$dispatch("1e9346", new Object[0]);
    }
}
