/*
 * Receives events from a BaseRTCBeaconTower registered through setDelegate. The events cover
 * connection loss, recovery, reconnect attempts and status, channel join and leave results, remote
 * users coming online or offline and publishing tracks, network quality per user, warnings, errors
 * and session end.
 */
package com.taobao.quatavio.rtc;

import com.alivc.rtc.AliRtcEngine;

public interface RTCBeaconTowerCallback {
    void onBye(int reason);

    void onConnectionLost();

    void onConnectionRecovery();

    void onConnectionStatusChange(int status, int reason);

    void onJoinChannelResult(int result, String channel, String userId, int elapsed);

    void onLeaveChannelResult(int result, AliRtcEngine.AliRtcStats stats);

    void onNetworkQualityChanged(String userId, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality);

    void onOccurWarning();

    void onRemoteTrackAvailableNotify(String userId, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack);

    void onRemoteUserOffLineNotify(String userId, int reason);

    void onRemoteUserOnLineNotify(String userId, int elapsed);

    void onTryToReconnect();

    void processOccurError(int error, String message);
}
