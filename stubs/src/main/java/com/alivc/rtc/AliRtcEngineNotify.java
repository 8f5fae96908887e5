/* Stand-in for the AliRTC SDK (com.alivc.rtc.*): an engine with no network; joins report not connected. See README. */
package com.alivc.rtc;

/** Channel notifications; every method does nothing unless overridden. */
public abstract class AliRtcEngineNotify {
    public void onRemoteUserOnLineNotify(String uid, int elapsed) {
    }

    public void onRemoteUserOffLineNotify(String uid, AliRtcEngine.AliRtcUserOfflineReason reason) {
    }

    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
    }

    public void onBye(int code) {
    }

    public void onMessage(String tid, String contentType, String content) {
    }

    public void onUplinkChannelMessage(int result, String contentType, String content) {
    }
}
