/* Stand-in for the DingRTC engine (com.mitabex.rtc), whose engine classes the tree does not hold: an engine with no network; joins report not connected. See README. */
package com.mitabex.rtc;

/** A remote user of the channel and the canvases the app gave for its tracks. */
public class DingRtcRemoteUserInfo {
    private final String userID;
    private String displayName;
    private DingRtcEngine.DingRtcVideoCanvas cameraCanvas;
    private DingRtcEngine.DingRtcVideoCanvas screenCanvas;

    DingRtcRemoteUserInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public DingRtcEngine.DingRtcVideoCanvas getCameraCanvas() {
        return cameraCanvas;
    }

    public DingRtcEngine.DingRtcVideoCanvas getScreenCanvas() {
        return screenCanvas;
    }

    void setCanvas(DingRtcEngine.DingRtcVideoCanvas canvas, DingRtcEngine.DingRtcVideoTrack track) {
        if (track == DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackCamera || track == DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackBoth) {
            cameraCanvas = canvas;
        }
        if (track == DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackScreen || track == DingRtcEngine.DingRtcVideoTrack.DingRtcVideoTrackBoth) {
            screenCanvas = canvas;
        }
    }
}
