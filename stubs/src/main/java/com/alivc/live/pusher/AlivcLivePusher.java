/* Stand-in for the live push SDK (com.alivc.live.*): a pusher with no camera frames and no network; push reports not connected. See README. */
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.live.annotations.AlivcLiveVideoMirrorMode;

/**
 * A pusher that keeps its settings and state. Local changes (preview, camera, mirror) succeed and
 * the preview reports started on the main thread; the camera gives no frames, and a push reaches no
 * server, so startPush and restartPush report a failed connection and no push ever starts.
 */
public class AlivcLivePusher {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private AlivcLivePushConfig config;
    private AlivcLiveVideoMirrorMode videoMirrorMode = AlivcLiveVideoMirrorMode.NO_MIRROR;
    private AlivcLivePushCustomFilter customFilter;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushErrorListener errorListener;
    private AlivcLivePushNetworkListener networkListener;
    private SurfaceView previewView;
    private String pushUrl;
    private boolean previewing;
    private boolean cameraOn;
    private boolean paused;
    private boolean previewMirror;
    private boolean pushMirror;
    private boolean frontCamera = true;

    public void init(Context context, AlivcLivePushConfig config) {
        this.context = context;
        this.config = config;
        this.frontCamera = config == null || config.getCameraType() != AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK;
    }

    public void setVideoMirrorMode(AlivcLiveVideoMirrorMode mode) {
        this.videoMirrorMode = mode;
    }

    public void setPreviewMirror(boolean mirror) {
        this.previewMirror = mirror;
    }

    public void setPushMirror(boolean mirror) {
        this.pushMirror = mirror;
    }

    public void setCustomFilter(AlivcLivePushCustomFilter filter) {
        this.customFilter = filter;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        this.infoListener = listener;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        this.errorListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        this.networkListener = listener;
    }

    /** Shows the (empty) preview in the view and reports the preview started. */
    public void startPreview(SurfaceView view) {
        previewView = view;
        if (previewing) {
            return;
        }
        previewing = true;
        main.post(() -> {
            if (previewing && infoListener != null) {
                infoListener.onPreviewStarted(this);
            }
        });
    }

    public void startCamera(SurfaceView view) {
        if (view != null) {
            previewView = view;
        }
        cameraOn = true;
    }

    public void stopCamera() {
        cameraOn = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** Keeps the URL; no server answers, so the network listener hears a failed connection. */
    public void startPush(String url) {
        pushUrl = url;
        reportConnectFail();
    }

    public void restartPush() {
        if (!TextUtils.isEmpty(pushUrl)) {
            reportConnectFail();
        }
    }

    /** No push is running, so there is nothing to stop; the URL is dropped. */
    public void stopPush() {
        pushUrl = null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        previewing = false;
        cameraOn = false;
        pushUrl = null;
        previewView = null;
        customFilter = null;
        infoListener = null;
        errorListener = null;
        networkListener = null;
    }

    private void reportConnectFail() {
        main.post(() -> {
            if (networkListener != null) {
                networkListener.onConnectFail(this);
            }
        });
    }
}
