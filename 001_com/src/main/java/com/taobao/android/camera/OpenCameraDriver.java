package com.taobao.android.camera;

import android.hardware.Camera;

/**
 * Opens the front or back camera.
 */
public class OpenCameraDriver {

    /** The first camera facing the asked way, or camera 0; null when there is no camera. */
    public Camera open(boolean front) {
        int count = Camera.getNumberOfCameras();
        if (count <= 0) {
            return null;
        }
        int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return Camera.open(i);
            }
        }
        return Camera.open(0);
    }
}
