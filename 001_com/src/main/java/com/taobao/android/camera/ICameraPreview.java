/*
 * Defines a camera preview that opens the front or back camera, draws into a given container and
 * passes frames to registered callbacks. Work can be posted to it, and settings changes arrive as
 * SettingRunnables that are given the Camera.
 */
package com.taobao.android.camera;

import android.hardware.Camera;
import android.widget.FrameLayout;

/**
 * A camera preview: opens the camera, shows its frames in a container and hands them to
 * callbacks.
 */
public interface ICameraPreview {

    void addPreviewCallback(PreviewFrameCallback callback);

    void removePreviewCallback(PreviewFrameCallback callback);

    void removeAllPreviewCallback();

    void openCamera();

    /**
     * The flag picks the front camera when true.
     */
    void openCamera(boolean front);

    void closeCamera();

    void destroy();

    Camera getCamera();

    boolean isFrontCam();

    boolean isTorchOn();

    void onPause();

    void onResume();

    void postRunnable(Runnable runnable);

    void postSettingRunnable(SettingRunnable runnable);

    void setCameraCallback(CameraThread.CameraCallback cameraCallback);

    void setRenderContainer(FrameLayout container);

    void setTorch(boolean toggle);

    void setZoom(float value);

    void startPreview();

    void stopPreview();

    void takePicture(CameraThread.PictureCallback callback);

    void toggleCamera();
}
