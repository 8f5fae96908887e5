/*
 * Pairs a LiveInfo with a camera-facing flag in one Serializable object so both can be handed on
 * together.
 */
package com.quanoto.android.miaojie_live_bundle.model;

import java.io.Serializable;

public class LivePushRequest implements Serializable {
    /**
     * The primitive boolean reads false until setCameraFront is called.
     */
    private boolean isCameraFront;
    private LiveInfo liveInfo;

    public boolean isCameraFront() {
        return isCameraFront;
    }

    public void setCameraFront(boolean cameraFront) {
        isCameraFront = cameraFront;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }
}
