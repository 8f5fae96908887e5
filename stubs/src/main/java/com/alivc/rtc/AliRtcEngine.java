/* Stand-in for the AliRTC SDK (com.alivc.rtc.*): an engine with no network; joins report not connected. See README. */
package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An RTC engine without a media server: local settings (preview, mute, canvases, encoder) are
 * kept and succeed; a join reaches no server, so the listener hears a failed connection and a
 * failed join result, and the engine is never in a call and has no remote users.
 */
public class AliRtcEngine {
    /** Result of a call that needs a connection the engine does not have. */
    static final int ERR_NOT_CONNECTED = -1;

    private static AliRtcEngine sInstance;
    private static int sH5CompatibleMode;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, AliRtcRemoteUserInfo> remoteUsers = new LinkedHashMap<>();
    private AliRtcEngineEventListener eventListener;
    private AliRtcEngineNotify engineNotify;
    private AliRtcAuthInfo authInfo;
    private AliRtcVideoCanvas localCanvas;
    private AliRtcVideoEncoderConfiguration encoderConfiguration;
    private AliRtcVideoStreamType remoteDefaultStreamType = AliRtcVideoStreamType.AliRtcVideoStreamTypeHigh;
    private AliRtcAudioProfile audioProfile;
    private AliRtcAudioScenario audioScenario;
    private AliRtcBeautyConfig beautyConfig;
    private boolean beautyEnabled;
    private boolean previewing;
    private boolean micMuted;
    private boolean cameraMuted;
    private boolean speakerphone = true;
    private boolean frontCamera = true;

    private AliRtcEngine() {
    }

    /**
     * The context is ignored here, whereas the SDK uses it to create its native engine.
     */
    public static synchronized AliRtcEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AliRtcEngine();
        }
        return sInstance;
    }

    public static void setH5CompatibleMode(int mode) {
        sH5CompatibleMode = mode;
    }

    public void destroy() {
        synchronized (AliRtcEngine.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        main.removeCallbacksAndMessages(null);
        eventListener = null;
        engineNotify = null;
        remoteUsers.clear();
        previewing = false;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        this.eventListener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
        this.engineNotify = notify;
    }

    /** Keeps the credentials; with no server the connection fails and the join reports an error. */
    public int joinChannel(AliRtcAuthInfo authInfo, String userName) {
        this.authInfo = authInfo;
        final String channel = authInfo == null ? null : authInfo.getChannelId();
        final String userId = authInfo == null ? null : authInfo.getUserId();
        main.post(() -> {
            AliRtcEngineEventListener l = eventListener;
            if (l == null) {
                return;
            }
            l.onConnectionStatusChange(AliRtcConnectionStatus.AliRtcConnectionStatusFailed,
                    AliRtcConnectionStatusChangeReason.AliRtcConnectionChangedNetworkInterrupted);
            l.onJoinChannelResult(ERR_NOT_CONNECTED, channel, userId, 0);
        });
        return 0;
    }

    /** Leaving is a local change: it succeeds and reports so. */
    public int leaveChannel() {
        authInfo = null;
        remoteUsers.clear();
        main.post(() -> {
            if (eventListener != null) {
                eventListener.onLeaveChannelResult(0, new AliRtcStats());
            }
        });
        return 0;
    }

    /**
     * This is always false in this stub because no join ever succeeds; the SDK reports true while
     * the engine is in a channel.
     */
    public boolean isInCall() {
        return false;
    }

    /**
     * Nothing in this stub ever adds to remoteUsers, so the array is always empty, while the SDK
     * lists the users who have joined the channel.
     */
    public String[] getOnlineRemoteUsers() {
        return remoteUsers.keySet().toArray(new String[0]);
    }

    /** The user's info, or null when no such user is in the channel. */
    public AliRtcRemoteUserInfo getUserInfo(String uid) {
        return remoteUsers.get(uid);
    }

    /**
     * Only a flag is set: no camera opens and nothing is drawn on the local canvas, unlike the
     * SDK, which renders the local camera preview.
     */
    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int muteLocalMic(boolean mute, AliRtcMuteLocalAudioMode mode) {
        micMuted = mute;
        return 0;
    }

    public int muteLocalCamera(boolean mute, AliRtcVideoTrack track) {
        cameraMuted = mute;
        return 0;
    }

    public int setLocalViewConfig(AliRtcVideoCanvas canvas, AliRtcVideoTrack track) {
        localCanvas = canvas;
        return 0;
    }

    /**
     * No remote user is ever added in this stub, so this always returns ERR_NOT_CONNECTED and
     * keeps no canvas, while the SDK binds the view to that user's stream.
     */
    public int setRemoteViewConfig(AliRtcVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        AliRtcRemoteUserInfo info = remoteUsers.get(uid);
        if (info == null) {
            return ERR_NOT_CONNECTED;
        }
        info.setCanvas(canvas, track);
        return 0;
    }

    /**
     * Only a flag is flipped because this stub has no camera to switch, unlike the SDK, which
     * changes the active camera.
     */
    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int setBeautyEffect(boolean enable, AliRtcBeautyConfig config) {
        beautyEnabled = enable;
        beautyConfig = config;
        return 0;
    }

    public int enableSpeakerphone(boolean enable) {
        speakerphone = enable;
        return 0;
    }

    public int setVideoEncoderConfiguration(AliRtcVideoEncoderConfiguration configuration) {
        encoderConfiguration = configuration;
        return 0;
    }

    public int setRemoteDefaultVideoStreamType(AliRtcVideoStreamType type) {
        remoteDefaultStreamType = type;
        return 0;
    }

    public int setAudioProfile(AliRtcAudioProfile profile, AliRtcAudioScenario scenario) {
        audioProfile = profile;
        audioScenario = scenario;
        return 0;
    }

    /** Channel messages need a connection: refused. */
    public int uplinkChannelMessage(String contentType, String content) {
        return ERR_NOT_CONNECTED;
    }

    /** Message answers need a connection: refused. */
    public int respondMessageNotification(String tid, String contentType, String content) {
        return ERR_NOT_CONNECTED;
    }

    public enum AliRtcVideoStreamType {
        AliRtcVideoStreamTypeNone, AliRtcVideoStreamTypeHigh, AliRtcVideoStreamTypeLow
    }

    public enum AliRtcAudioProfile {
        AliRtcEngineLowQualityMode, AliRtcEngineBasicQualityMode, AliRtcEngineHighQualityMode,
        AliRtcEngineStereoHighQualityMode, AliRtcEngineSuperHighQualityMode, AliRtcEngineStereoSuperHighQualityMode
    }

    public enum AliRtcAudioScenario {
        AliRtcSceneDefaultMode, AliRtcSceneEducationMode, AliRtcSeneMediaMode, AliRtcSceneMusicMode
    }

    public enum AliRtcMuteLocalAudioMode {
        AliRtcMuteAudioModeDefault, AliRtcMuteAllAudioMode, AliRtcMuteOnlyMicAudioMode
    }

    public enum AliRtcAudioTrack {
        AliRtcAudioTrackNo, AliRtcAudioTrackMic
    }

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth
    }

    public enum AliRtcRenderMode {
        AliRtcRenderModeAuto, AliRtcRenderModeStretch, AliRtcRenderModeFill, AliRtcRenderModeClip
    }

    public enum AliRtcRenderMirrorMode {
        AliRtcRenderMirrorModeOnlyFront, AliRtcRenderMirrorModeAllEnabled, AliRtcRenderMirrorModeAllDisabled
    }

    public enum AliRtcNetworkQuality {
        AliRtcNetworkExcellent(0), AliRtcNetworkGood(1), AliRtcNetworkPoor(2), AliRtcNetworkBad(3),
        AliRtcNetworkVeryBad(4), AliRtcNetworkDisconnected(5), AliRtcNetworkUnknow(6);

        private final int value;

        AliRtcNetworkQuality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRtcConnectionStatus {
        AliRtcConnectionStatusInit(0), AliRtcConnectionStatusDisconnected(1), AliRtcConnectionStatusConnecting(2),
        AliRtcConnectionStatusConnected(3), AliRtcConnectionStatusReconnecting(4), AliRtcConnectionStatusFailed(5);

        private final int value;

        AliRtcConnectionStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRtcConnectionStatusChangeReason {
        AliRtcConnectionChangedDummyReason(0), AliRtcConnectionChangedNetworkInterrupted(1);

        private final int value;

        AliRtcConnectionStatusChangeReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRtcUserOfflineReason {
        AliRtcUserOfflineQuit(0), AliRtcUserOfflineDropped(1), AliRtcUserOfflineBecomeAudience(2);

        private final int value;

        AliRtcUserOfflineReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where and how a track is drawn; the view stays empty, as there are no frames. */
    public static class AliRtcVideoCanvas {
        public View view;
        public AliRtcRenderMode renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        public AliRtcRenderMirrorMode mirrorMode = AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
    }

    public static class AliRtcBeautyConfig {
        public float whiteningLevel;
        public float smoothnessLevel;
    }

    public static class AliRtcVideoDimensions {
        public int width;
        public int height;

        public AliRtcVideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class AliRtcVideoEncoderConfiguration {
        public AliRtcVideoDimensions dimensions;
        public int frameRate;
        public int bitrate;
    }

    /** Call statistics; a call that never connected has none. */
    public static class AliRtcStats {
    }
}
