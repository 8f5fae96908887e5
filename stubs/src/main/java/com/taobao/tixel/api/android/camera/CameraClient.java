/* Stand-in for the video SDK's camera API (com.taobao.tixel.api.android.camera): the contracts the app's camera classes implement. See README. */
package com.taobao.tixel.api.android.camera;

import android.view.SurfaceHolder;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.api.media.ImageCaptureObserver;

/**
 * A camera: open/close, preview into surfaces and receivers, focus, flash, zoom and pictures.
 */
public interface CameraClient {

    /** The camera's life cycle as it happens. */
    interface Callback {
        void onOpen(CameraClient client);

        void onConfigure(CameraClient client);

        void onPreviewStart(CameraClient client);

        void onStop(CameraClient client);

        void onError(CameraClient client, int errorCode, Exception exception);
    }

    interface AutoFocusCallback {
        void onAutoFocus(boolean success, CameraClient camera);
    }

    void start();

    void stop();

    void startPreview();

    void stopPreview();

    void setCallback(Callback callback);

    void setPermissionGranted(boolean permissionGranted);

    void addOutputTarget(SurfaceHolder surfaceHolder);

    void addCameraPreviewReceiver(PreviewReceiver previewReceiver);

    void removeCameraPreviewReceiver(PreviewReceiver previewReceiver);

    void setPreviewCaptureObserver(PreviewReceiver previewReceiver);

    void setPictureCaptureObserver(ImageCaptureObserver imageCaptureObserver);

    void setFirstFrameListener(CameraFirstFrameListener listener);

    void setPictureStrategy(PictureStrategy pictureStrategy);

    void setVideoStrategy(VideoStrategy videoStrategy);

    void setRecordingHint(boolean flag);

    void setDisplayRotation(int rotation);

    /** Focuses on the point (view coordinates) with a square region of the given size. */
    void autoFocus(float x, float y, float size, AutoFocusCallback autoFocusCallback);

    boolean isAutoFocusActive();

    int getFacing();

    void setFacing(int facing);

    boolean hasFrontFacingCamera();

    boolean hasFlashlight();

    boolean getFlashlight();

    void setFlashlight(boolean flashlight);

    void setFlashlight(int flashlight, int timeOut);

    void zoom(boolean flag);

    void takePicture();

    void takePicture(int flag);

    int getPreviewDisplayWidth();

    int getPreviewDisplayHeight();

    ImageDescription getPreviewImageDescription();

    ImageDescription getPictureImageDescription();

    CameraCharacteristicSet getActiveCameraCharacteristicSet();

    StreamConfiguration getActiveStreamConfiguration();

    CaptureParameterSet getCaptureParameterSetAdapter();
}
