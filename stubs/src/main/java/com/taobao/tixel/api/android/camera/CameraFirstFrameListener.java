/* Stand-in for the video SDK's camera API (com.taobao.tixel.api.android.camera): the contracts the app's camera classes implement. See README. */
package com.taobao.tixel.api.android.camera;

/** Told once, when the first preview frame is there. */
public interface CameraFirstFrameListener {
    void onFirstFrame();
}
