/* Stand-in for the DingRTC engine (com.mitabex.rtc), whose engine classes the tree does not hold: an engine with no network; joins report not connected. See README. */
package com.mitabex.rtc;

/** Engine events; every method does nothing unless overridden. */
public abstract class DingRtcEngineEventListener {
    public void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
    }

    public void onLeaveChannelResult(int result, DingRtcEngine.DingRtcStats stats) {
    }

    public void onOccurError(int error, String message) {
    }

    public void onOccurWarning(int warning, String message) {
    }

    public void onBye(int code) {
    }

    public void onRemoteUserOnLineNotify(String uid, int elapsed) {
    }

    public void onRemoteUserOffLineNotify(String uid, DingRtcEngine.DingRtcUserOfflineReason reason) {
    }

    public void onRemoteTrackAvailableNotify(String uid, DingRtcEngine.DingRtcAudioTrack audioTrack, DingRtcEngine.DingRtcVideoTrack videoTrack) {
    }

    public void onConnectionStatusChanged(DingRtcEngine.DingRtcConnectionStatus status, DingRtcEngine.DingRtcConnectionStatusChangeReason reason) {
    }

    public void onConnectionLost() {
    }

    public void onTryToReconnect() {
    }

    public void onConnectionRecovery() {
    }

    public void onNetworkQualityChanged(String uid, DingRtcEngine.DingRtcNetworkQuality upQuality, DingRtcEngine.DingRtcNetworkQuality downQuality) {
    }
}
