/*
 * Serializable event with one flag, isPendingVideo, which stays false when the no-argument
 * constructor is used.
 */
package com.quanoto.android.miaojie_compat.rtc;

import java.io.Serializable;

public class RTCPushForgroundEvent implements Serializable {
    public boolean isPendingVideo;

    public RTCPushForgroundEvent() {
    }

    public RTCPushForgroundEvent(boolean isPendingVideo) {
        this.isPendingVideo = isPendingVideo;
    }
}
