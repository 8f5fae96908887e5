/*
 * Event listener type taken by BaseRTCBeaconTower.setDelegate, covering connection loss,
 * reconnection and status changes, errors and warnings, join and leave results, onBye, remote
 * users going on or off line, remote tracks becoming available, and up and down network quality
 * per user.
 */
package com.taobao.quatavio.live_call.rtc;

import com.alivc.rtc.AliRtcEngine;

public interface RTCBeaconTowerCallback {
    void onTryToReconnect();
    void onConnectionRecovery();
    void onConnectionStatusChange(int status, int reason);
    void processOccurError(int error, String message);
    void onOccurWarning();

    void onJoinChannelResult(int result, String channel, String userName, int elapsed);
    void onLeaveChannelResult(int result, AliRtcEngine.AliRtcStats stats);

    void onBye(int reason);
    void onConnectionLost();

    void onRemoteUserOnLineNotify(String uid, int elapsed);
    void onRemoteUserOffLineNotify(String uid, int reason);
    void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack);

    void onNetworkQualityChanged(String uid, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality);

}
