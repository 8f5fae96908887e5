/*
 * Receives events from a call implementation registered through setDelegate: errors and warnings,
 * join and leave results, remote users coming online, going offline or publishing tracks, network
 * quality per device, and connection status changes, loss, reconnect attempts and recovery.
 */
package com.quanoto.android.miaojie_compat.rtc;

import com.quanoto.android.miaojie_compat.model.ChartUserBean;

public interface RTCBeaconTowerCallback {
    void processOccurError(int error, String s);

    void onOccurWarning();

    void onJoinChannelResult(int result, String channel, String userId, int elapsed);

    void onRemoteTrackAvailableNotify(String deviceId, ChartUserBean userInfo);

    void onRemoteUserOnLineNotify(String deviceId, int elapsed);

    void onRemoteUserOffLineNotify(String deviceId, int deviceNum);

    void onLeaveChannelResult(int result);

    void onNetworkQualityChanged(String deviceId, int dowlink, int uplink);

    void onConnectionStatusChange(int status, int reason);

    void onBye(int code);

    void onTryToReconnect();

    void onConnectionLost();

    void onConnectionRecovery();
}
