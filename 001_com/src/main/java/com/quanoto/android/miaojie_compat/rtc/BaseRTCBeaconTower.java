/*
 * Declares the call service the app talks to: starting and ending a call, joining a channel with
 * auth info, sending channel messages and replies, muting the local mic and camera, switching
 * camera and display, applying beauty and encoder settings, and creating and previewing render
 * views. Events come back through the RTCBeaconTowerCallback passed to setDelegate.
 * RTCBeaconTowerProxy implements it by forwarding each call to one held implementation.
 */
package com.quanoto.android.miaojie_compat.rtc;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.Nullable;

import com.quanoto.android.miaojie_compat.model.ChartUserBean;
import com.quanoto.android.miaojie_compat.model.InTimeRtcAuthInfo;
import com.quanoto.android.miaojie_compat.widget.TowerVideoCallView;

public interface BaseRTCBeaconTower {
    boolean targetUserInCall(String userId);

    void beginCall(String targetRTCUserId);

    void endCall();

    /**
     * RTCBeaconTowerProxy wraps this runnable so that its shared instance is cleared before the
     * runnable itself runs.
     */
    void endCall(Runnable runnable);

    TowerVideoCallView getCurrentCallView();

    @Nullable
    ChartUserBean getUserInfo(String userId);

    void enableSpeakerphone(boolean enable);

    void switchDisplay(boolean isCamera);

    void destorySharedInstance();

    void joinChannel(InTimeRtcAuthInfo authInfo, String channelId);

    InTimeRtcAuthInfo getAuthInfo();

    void setAuthInfo(InTimeRtcAuthInfo authInfo);

    void logout();

    void uplinkChannelMessage(String messageId, String body);

    void respondMessageNotification(String messageId, String targetUserId, String body);

    void setDelegate(RTCBeaconTowerCallback rtcBeaconTowerCallback);

    void setRole(String targetUserId);

     String getRole();

    int muteLocalMic(boolean mute);

    int muteLocalCamera(boolean mute);

    void setLocalViewConfig(View viewConfig);

    int switchCamera();

    int setBeautyEffect(boolean b, float smoothness, float whiteness);

    TextureView createRenderTextureView(Context context);

    void startPreview();

    boolean isInCall();

    boolean isSdkInCall();

    boolean hasRemoteUser();

    void setVideoEncoderConfiguration(int videoDimensionWidth, int videoDimensionHeight, int frameRate, int videoBitFrame);

    void notifyWeexLoginOut();

    void stopPreview();

    String[] getOnlineRemoteUsers();
}
