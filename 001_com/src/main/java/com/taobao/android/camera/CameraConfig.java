package com.taobao.android.camera;

/**
 * Settings of the scanning camera.
 */
public class CameraConfig {

    /** The preview is shown in portrait: the back camera's image turned by 90 degrees. */
    public static int getCameraDisplayOrientation() {
        return 90;
    }
}
