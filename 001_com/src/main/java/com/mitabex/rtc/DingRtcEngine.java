/* Stand-in for the DingRTC engine (com.mitabex.rtc), whose engine classes the tree does not hold: an engine with no network; joins report not connected. See README. */
package com.mitabex.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An RTC engine without a media server: local settings (preview, mute, publish, canvases, encoder,
 * beauty) are kept and succeed; a join reaches no server, so the listener hears a failed
 * connection and a failed join result, and the engine is never in a call and has no remote users.
 */
public class DingRtcEngine {
    /** Result of a call that needs a connection the engine does not have. */
    static final int ERR_NOT_CONNECTED = -1;

    /**
     * Every listener callback is posted to the main looper, so events arrive on the UI thread and
     * only after the call that caused them has returned, even when that call itself ran on the
     * main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Holds remote users keyed by user id. A LinkedHashMap keeps insertion order, which
     * getOnlineRemoteUsers follows. leaveChannel and destroy both empty it.
     */
    private final Map<String, DingRtcRemoteUserInfo> remoteUsers = new LinkedHashMap<>();
    private final Context context;
    /**
     * Read when a posted callback runs, not when it is posted. After destroy sets it to null, no
     * callback reaches the app.
     */
    private DingRtcEngineEventListener listener;
    private DingRtcAuthInfo authInfo;
    private DingRtcVideoCanvas localCanvas;
    private DingRtcVideoEncoderConfiguration encoderConfiguration;
    /**
     * Stays HD until setRemoteDefaultVideoStreamType replaces it.
     */
    private DingRtcVideoStreamType remoteDefaultStreamType = DingRtcVideoStreamType.DingRtcVideoStreamTypeHD;
    private DingRtcAudioProfile audioProfile;
    private DingRtcAudioScenario audioScenario;
    private DingRtcBeautyFaceOptions beautyOptions;
    private boolean beautyEnabled;
    private boolean previewing;
    private boolean micMuted;
    private boolean cameraMuted;
    private boolean publishVideo;
    private boolean publishAudio;
    /**
     * Speaker and front camera start on. switchCamera flips frontCamera, so two calls return to
     * the front camera.
     */
    private boolean speakerphone = true;
    private boolean frontCamera = true;
    /**
     * No method here clears this flag, so once destroy runs, joinChannel keeps answering
     * ERR_NOT_CONNECTED.
     */
    private boolean destroyed;

    private DingRtcEngine(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new engine, so two engines share no state.
     */
    public static DingRtcEngine create(Context context, String extras) {
        return new DingRtcEngine(context);
    }

    /** A view to draw a track in; it stays empty, as there are no frames. */
    public static TextureView createRenderTextureView(Context context) {
        return new TextureView(context);
    }

    public void destroy() {
        destroyed = true;
        // Removing pending posts and dropping the listener together ensure that no join or leave
        // result queued before destroy is delivered afterwards.
        main.removeCallbacksAndMessages(null);
        listener = null;
        remoteUsers.clear();
        previewing = false;
    }

    public void setRtcEngineEventListener(DingRtcEngineEventListener listener) {
        this.listener = listener;
    }

    /** Keeps the credentials; with no server the connection fails and the join reports an error. */
    public int joinChannel(DingRtcAuthInfo authInfo, String userName) {
        // This is the only synchronous failure; every other join returns 0 and fails later through
        // the listener.
        if (destroyed) {
            return ERR_NOT_CONNECTED;
        }
        this.authInfo = authInfo;
        // The ids are copied now, so the callback reports this join's values even if authInfo
        // changes or another join runs first. A null authInfo gives null for both ids.
        final String channel = authInfo == null ? null : authInfo.channelId;
        final String userId = authInfo == null ? null : authInfo.userId;
        // The task reads the listener once into l when it runs, so a listener set after this call
        // but before the task runs still hears the result. Status Failed (5) with reason
        // NetworkInterrupted (1) comes first, then the join result -1 with elapsed 0.
        main.post(() -> {
            DingRtcEngineEventListener l = listener;
            if (l == null) {
                return;
            }
            l.onConnectionStatusChanged(DingRtcConnectionStatus.DingRtcConnectionStatusFailed,
                    DingRtcConnectionStatusChangeReason.DingRtcConnectionChangedNetworkInterrupted);
            l.onJoinChannelResult(ERR_NOT_CONNECTED, channel, userId, 0);
        });
        // 0 means the join request was accepted, not that it succeeded.
        return 0;
    }

    /** Leaving is a local change: it succeeds and reports so. */
    public int leaveChannel() {
        // Leaving needs no connection, so it also works without a prior join or after a failed
        // one. It reports result 0 with empty stats to whatever listener is set when the task
        // runs.
        authInfo = null;
        remoteUsers.clear();
        main.post(() -> {
            if (listener != null) {
                listener.onLeaveChannelResult(0, new DingRtcStats());
            }
        });
        return 0;
    }

    public boolean isInCall() {
        // Always false, because joinChannel never reports success.
        return false;
    }

    public String[] getOnlineRemoteUsers() {
        // Returns a new array each time, which is empty when no user is stored.
        return remoteUsers.keySet().toArray(new String[0]);
    }

    /** The user's info, or null when no such user is in the channel. */
    public DingRtcRemoteUserInfo getUserInfo(String uid) {
        return remoteUsers.get(uid);
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    /**
     * Only the flag is recorded, whatever the mode.
     */
    public int muteLocalMic(boolean mute, DingRtcMuteLocalAudioMode mode) {
        micMuted = mute;
        return 0;
    }

    /**
     * One flag covers every track, since track is not stored.
     */
    public int muteLocalCamera(boolean mute, DingRtcVideoTrack track) {
        cameraMuted = mute;
        return 0;
    }

    public int publishLocalVideoStream(boolean enable) {
        publishVideo = enable;
        return 0;
    }

    public int publishLocalAudioStream(boolean enable) {
        publishAudio = enable;
        return 0;
    }

    public int setLocalViewConfig(DingRtcVideoCanvas canvas, DingRtcVideoTrack track) {
        // Replaces any earlier local canvas, and the track is not stored.
        localCanvas = canvas;
        return 0;
    }

    public int setRemoteViewConfig(DingRtcVideoCanvas canvas, String uid, DingRtcVideoTrack track) {
        // A uid that is not stored, including null, gives -1 and keeps nothing. For a known user,
        // setCanvas fills the camera slot, the screen slot, or both for DingRtcVideoTrackBoth, and
        // DingRtcVideoTrackNo changes neither.
        DingRtcRemoteUserInfo info = remoteUsers.get(uid);
        if (info == null) {
            return ERR_NOT_CONNECTED;
        }
        info.setCanvas(canvas, track);
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int enableBeautyFace(boolean enable, DingRtcBeautyFaceOptions options) {
        beautyEnabled = enable;
        // Disabling still replaces the stored options with those passed, which may be null.
        beautyOptions = options;
        return 0;
    }

    public int enableSpeakerphone(boolean enable) {
        speakerphone = enable;
        return 0;
    }

    public int setVideoEncoderConfiguration(DingRtcVideoEncoderConfiguration configuration) {
        encoderConfiguration = configuration;
        return 0;
    }

    public int setRemoteDefaultVideoStreamType(DingRtcVideoStreamType type) {
        remoteDefaultStreamType = type;
        return 0;
    }

    public int setAudioProfile(DingRtcAudioProfile profile, DingRtcAudioScenario scenario) {
        audioProfile = profile;
        audioScenario = scenario;
        return 0;
    }

    public enum DingRtcVideoStreamType { DingRtcVideoStreamTypeNone, DingRtcVideoStreamTypeHD, DingRtcVideoStreamTypeLD }

    public enum DingRtcAudioProfile { DingRtcEngineLowQualityMode, DingRtcEngineBasicQualityMode, DingRtcEngineHighQualityMode, DingRtcEngineSuperHighQualityMode }

    public enum DingRtcAudioScenario { DingRtcSceneDefaultMode, DingRtcSceneMusicMode }

    public enum DingRtcMuteLocalAudioMode { DingRtcMuteAudioModeDefault, DingRtcMuteAllAudioMode, DingRtcMuteOnlyMicAudioMode }

    public enum DingRtcAudioTrack { DingRtcAudioTrackNo, DingRtcAudioTrackMic }

    public enum DingRtcVideoTrack { DingRtcVideoTrackNo, DingRtcVideoTrackCamera, DingRtcVideoTrackScreen, DingRtcVideoTrackBoth }

    public enum DingRtcRenderMode { DingRtcRenderModeAuto, DingRtcRenderModeStretch, DingRtcRenderModeFill, DingRtcRenderModeCrop }

    public enum DingRtcRenderMirrorMode {
        /**
         * The values are explicit, so getValue stays 0, 1 and 2 even if the constants are
         * reordered; the same holds for the enums below.
         */
        DingRtcRenderMirrorModeOnlyFront(0), DingRtcRenderMirrorModeAllEnabled(1), DingRtcRenderMirrorModeAllDisabled(2);

        private final int value;

        DingRtcRenderMirrorMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DingRtcNetworkQuality {
        DingRtcNetworkExcellent(0), DingRtcNetworkGood(1), DingRtcNetworkPoor(2), DingRtcNetworkBad(3),
        DingRtcNetworkVeryBad(4), DingRtcNetworkDisconnected(5), DingRtcNetworkUnknow(6);

        private final int value;

        DingRtcNetworkQuality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DingRtcConnectionStatus {
        /**
         * Within this class, only Failed (5) is ever sent, from joinChannel.
         */
        DingRtcConnectionStatusInit(0), DingRtcConnectionStatusDisconnected(1), DingRtcConnectionStatusConnecting(2),
        DingRtcConnectionStatusConnected(3), DingRtcConnectionStatusReconnecting(4), DingRtcConnectionStatusFailed(5);

        private final int value;

        DingRtcConnectionStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DingRtcConnectionStatusChangeReason {
        DingRtcConnectionChangedDummyReason(0), DingRtcConnectionChangedNetworkInterrupted(1);

        private final int value;

        DingRtcConnectionStatusChangeReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DingRtcUserOfflineReason {
        DingRtcUserOfflineQuit(0), DingRtcUserOfflineDropped(1);

        private final int value;

        DingRtcUserOfflineReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where and how a track is drawn. */
    public static class DingRtcVideoCanvas {
        /**
         * Typed Object and stored by setLocalViewConfig and setRemoteViewConfig without any type
         * check.
         */
        public Object view;
        /**
         * A new canvas defaults to Auto render mode and mirrors only the front camera.
         */
        public DingRtcRenderMode renderMode = DingRtcRenderMode.DingRtcRenderModeAuto;
        public DingRtcRenderMirrorMode mirrorMode = DingRtcRenderMirrorMode.DingRtcRenderMirrorModeOnlyFront;
    }

    public static class DingRtcBeautyFaceOptions {
        public boolean enableSkinWhitening;
        /**
         * Each factor goes with the enable flag before it, and no range is enforced here.
         */
        public float skinWhitingFactor;
        public boolean enableSkinBuffing;
        public float skinBuffingFactor;
    }

    public static class DingRtcVideoDimensions {
        public int width;
        public int height;

        public DingRtcVideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class DingRtcVideoEncoderConfiguration {
        public DingRtcVideoDimensions dimensions;
        /**
         * Kept exactly as given by setVideoEncoderConfiguration, with no check on frame rate or
         * dimensions.
         */
        public int frameRate;
    }

    /** Call statistics; a call that never connected has none. */
    public static class DingRtcStats {
    }
}
