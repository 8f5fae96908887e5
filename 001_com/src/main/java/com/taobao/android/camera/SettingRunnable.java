package com.taobao.android.camera;

import android.hardware.Camera;

/**
 * A change of the camera's settings, made on the camera thread.
 */
public interface SettingRunnable {
    void makeSetting(Camera camera);
}
