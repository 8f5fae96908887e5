/* Stand-in for the AliRTC SDK (com.alivc.rtc.*): an engine with no network; joins report not connected. See README. */
package com.alivc.rtc;

/** A remote user of the channel and the canvases the app gave for its tracks. */
public class AliRtcRemoteUserInfo {
    private String userID;
    private String displayName;
    private AliRtcEngine.AliRtcVideoCanvas cameraCanvas;
    private AliRtcEngine.AliRtcVideoCanvas screenCanvas;

    public AliRtcRemoteUserInfo() {
    }

    public String getUserID() {
        return userID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public AliRtcEngine.AliRtcVideoCanvas getCameraCanvas() {
        return cameraCanvas;
    }

    public AliRtcEngine.AliRtcVideoCanvas getScreenCanvas() {
        return screenCanvas;
    }

    void setCanvas(AliRtcEngine.AliRtcVideoCanvas canvas, AliRtcEngine.AliRtcVideoTrack track) {
        if (track == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera || track == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
            cameraCanvas = canvas;
        }
        if (track == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen || track == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
            screenCanvas = canvas;
        }
    }
}
