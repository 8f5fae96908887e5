/* Stand-in for the video SDK's camera2 capture manager (a camera engine part: focus and still-capture state machine); plain, lets Camera2 run. */
package com.taobao.taopai.camera.v2r1;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.android.camera.CameraClient;

public class CameraCaptureManager2 {

    public interface StillCaptureRequestFactory {
        CaptureRequest.Builder create() throws CameraAccessException;
    }

    public interface OnSceneChangeCallback {
        void onSceneChange(CaptureRequest request, CaptureResult result);
    }

    public interface AutoFocusCompleteCallback {
        void onComplete(CameraCaptureSession session, CaptureRequest request, CaptureResult result,
                        CameraClient.AutoFocusCallback value);
    }

    private final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
    };

    public CameraCaptureManager2(CaptureRequest.Builder previewRequestBuilder, StillCaptureRequestFactory stillFactory,
                                 CameraCaptureSession session, Handler handler, Handler backgroundHandler, Tracker tracker) {
    }

    public void setOnSceneChangeCallback(OnSceneChangeCallback callback) {
    }

    public CameraCaptureSession.CaptureCallback getCaptureCallback() {
        return captureCallback;
    }

    /**
     * This stub's autoFocus and takePicture do nothing and call no callback, unlike the SDK's
     * manager, which focuses the camera and captures stills.
     */
    public void autoFocus(CameraClient camera, CameraClient.AutoFocusCallback callback, AutoFocusCompleteCallback complete) {
    }

    public void takePicture() {
    }

    public void release() {
    }
}
