package com.taobao.android.camera;

import android.hardware.Camera;

/**
 * Told each preview frame of the camera.
 */
public interface PreviewFrameCallback {
    void onFrame(byte[] bytes, Camera camera, boolean isUsingFront);
}
