/*
 * Lists the video track choices for display: none, camera, screen, or both.
 */
package com.quanoto.android.miaojie_compat.rtc;

public enum DisplayMode {
    // 不显示
    AliRtcVideoTrackNo,
    // 摄像头
    AliRtcVideoTrackCamera,
    // 屏幕
    AliRtcVideoTrackScreen,
    // 屏幕以及摄像头
    AliRtcVideoTrackBoth
}
