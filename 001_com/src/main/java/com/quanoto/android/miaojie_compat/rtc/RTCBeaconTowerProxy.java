/*
 * Forwards the call-service contract to a single RTC3BeaconTowerImpl, created when the
 * process-wide proxy is first requested, and adds a stored flag for the RTC version.
 * sharedInstance() builds the proxy lazily with double-checked locking. Every other interface
 * method passes its arguments straight to the held implementation and returns its result
 * unchanged. Ending a call or destroying the instance clears the shared reference. The next
 * sharedInstance() call then builds a new proxy with a new implementation, while any reference a
 * caller still holds keeps pointing at the old one.
 */
package com.quanoto.android.miaojie_compat.rtc;

import android.content.Context;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.miaojie_compat.model.ChartUserBean;
import com.quanoto.android.miaojie_compat.model.InTimeRtcAuthInfo;
import com.quanoto.android.miaojie_compat.widget.TowerVideoCallView;

public class RTCBeaconTowerProxy implements BaseRTCBeaconTower {

    /**
     * volatile lets the unsynchronized first null check in sharedInstance() see a fully
     * constructed proxy that another thread published.
     */
    private static volatile RTCBeaconTowerProxy mInstance;
    /**
     * Set only at the end of the constructor, so any proxy that exists reports true from
     * isIsInit().
     */
    private boolean isInit = false;
    private BaseRTCBeaconTower rtcNewBeaconTower;

    public static RTCBeaconTowerProxy sharedInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops two threads that both saw null from creating two proxies.
        if (mInstance == null) {
            synchronized (RTCBeaconTowerProxy.class) {
                if (mInstance == null) {
                    mInstance = new RTCBeaconTowerProxy();
                }
            }
        }
        return mInstance;
    }

    private RTCBeaconTowerProxy() {
        // The implementation is fixed for this proxy's lifetime, and every delegating method
        // reaches it through getCurrentRtcBeaconTower().
        rtcNewBeaconTower = new RTC3BeaconTowerImpl();
        isInit = true;
    }

    public boolean isIsInit() {
        return isInit;
    }

    private BaseRTCBeaconTower getCurrentRtcBeaconTower() {
        return rtcNewBeaconTower;
    }

    @Override
    public boolean targetUserInCall(String userId) {
        return getCurrentRtcBeaconTower().targetUserInCall(userId);
    }

    @Override
    public void beginCall(String targetUserId) {
        getCurrentRtcBeaconTower().beginCall(targetUserId);
    }

    @Override
    public void notifyWeexLoginOut() {
        getCurrentRtcBeaconTower().notifyWeexLoginOut();
    }

    @Override
    public void endCall(Runnable r) {
        // The caller's runnable is wrapped so the shared instance is cleared before it runs. A
        // null callback still clears it.
        final Runnable callback = r;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Clearing first means that code in the callback which calls sharedInstance()
                // already gets a fresh proxy and implementation, not this one.
                mInstance = null;
                if (callback != null) {
                    callback.run();
                }
            }
        };
        getCurrentRtcBeaconTower().endCall(runnable);
    }

    @Override
    public void endCall() {
        // Takes the same path as endCall(Runnable) with no follow-up, so the shared instance is
        // still cleared.
        endCall(null);
    }

    @Override
    public TowerVideoCallView getCurrentCallView() {
        return getCurrentRtcBeaconTower().getCurrentCallView();
    }

    @Override
    public ChartUserBean getUserInfo(String userId) {
        return getCurrentRtcBeaconTower().getUserInfo(userId);
    }

    @Override
    public void enableSpeakerphone(boolean enable) {
        getCurrentRtcBeaconTower().enableSpeakerphone(enable);
    }

    @Override
    public void switchDisplay(boolean isCamera) {
        getCurrentRtcBeaconTower().switchDisplay(isCamera);
    }

    @Override
    public void destorySharedInstance() {
        // Any exception from the implementation's teardown is swallowed, so the shared reference
        // below is cleared either way.
        try {
            rtcNewBeaconTower.destorySharedInstance();
        } catch (Exception ignored) {
        }
        mInstance = null;
    }


    @Override
    public void joinChannel(InTimeRtcAuthInfo authInfo, String callId) {
        getCurrentRtcBeaconTower().joinChannel(authInfo, callId);
    }

    @Override
    public InTimeRtcAuthInfo getAuthInfo() {
        return getCurrentRtcBeaconTower().getAuthInfo();
    }

    @Override
    public void setAuthInfo(InTimeRtcAuthInfo authInfo) {
        getCurrentRtcBeaconTower().setAuthInfo(authInfo);
    }

    @Override
    public void logout() {
        getCurrentRtcBeaconTower().logout();
    }

    @Override
    public void uplinkChannelMessage(String userId, String body) {
        getCurrentRtcBeaconTower().uplinkChannelMessage(userId, body);
    }

    @Override
    public void respondMessageNotification(String messageId, String targetUserId, String body) {
        getCurrentRtcBeaconTower().respondMessageNotification(messageId, targetUserId, body);
    }

    @Override
    public void setDelegate(RTCBeaconTowerCallback rtcBeaconTowerCallback) {
        getCurrentRtcBeaconTower().setDelegate(rtcBeaconTowerCallback);
    }

    @Override
    public void setRole(String targetUserId) {
        getCurrentRtcBeaconTower().setRole(targetUserId);
    }

    @Override
    public String getRole() {
        return getCurrentRtcBeaconTower().getRole();
    }

    @Override
    public int muteLocalMic(boolean mute) {
        return getCurrentRtcBeaconTower().muteLocalMic(mute);
    }

    @Override
    public int muteLocalCamera(boolean mute) {
        return getCurrentRtcBeaconTower().muteLocalCamera(mute);
    }

    @Override
    public void setLocalViewConfig(View localCallView) {
        getCurrentRtcBeaconTower().setLocalViewConfig(localCallView);
    }

    @Override
    public int switchCamera() {
        return getCurrentRtcBeaconTower().switchCamera();
    }

    @Override
    public int setBeautyEffect(boolean b, float smoothness, float whiteness) {
        return getCurrentRtcBeaconTower().setBeautyEffect(b, smoothness, whiteness);
    }

    @Override
    public TextureView createRenderTextureView(Context context) {
        return getCurrentRtcBeaconTower().createRenderTextureView(context);
    }

    @Override
    public void startPreview() {
        getCurrentRtcBeaconTower().startPreview();
    }

    @Override
    public boolean isInCall() {
        return getCurrentRtcBeaconTower().isInCall();
    }

    @Override
    public boolean isSdkInCall() {
        return getCurrentRtcBeaconTower().isSdkInCall();
    }

    @Override
    public boolean hasRemoteUser() {
        return getCurrentRtcBeaconTower().hasRemoteUser();
    }

    @Override
    public void stopPreview() {
        getCurrentRtcBeaconTower().stopPreview();
    }

    @Override
    public String[] getOnlineRemoteUsers() {
        return getCurrentRtcBeaconTower().getOnlineRemoteUsers();
    }

    @Override
    public void setVideoEncoderConfiguration(int videoDimensionWidth, int videoDimensionHeight, int frameRate, int videoBitFrame) {
        getCurrentRtcBeaconTower().setVideoEncoderConfiguration(videoDimensionWidth, videoDimensionHeight, frameRate, videoBitFrame);
    }

    /**
     * Stores the flag as the string "true" or "false" under a fixed store name and key.
     */
    public void setRTCVersion(boolean newRTC) {
        MegaKVStorage megaKVStorage = MegaKVStorage.createInstance();
        megaKVStorage.setItem(RTC_VERSION, RTC_VERSION_KEY, String.valueOf(newRTC));
    }

    /**
     * Store name and key shared by setRTCVersion and isNewRTCVersion. Changing either one loses
     * access to values already stored.
     */
    private static final String RTC_VERSION = "rtc_version";
    private static final String RTC_VERSION_KEY = "rtc_version_key";

    public  boolean isNewRTCVersion() {
        MegaKVStorage megaKVStorage = MegaKVStorage.createInstance();
        // Only a stored value equal to "true" counts. A stored "false", or any other text, gives
        // false.
        return TextUtils.equals((CharSequence) megaKVStorage.getItem(RTC_VERSION, RTC_VERSION_KEY).getData(), "true");
    }

}
