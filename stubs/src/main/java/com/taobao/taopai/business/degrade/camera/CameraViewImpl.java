/* Stand-in for the video SDK's fallback camera (com.taobao.taopai.business.degrade.camera): the camera's focus callback. See README. */
package com.taobao.taopai.business.degrade.camera;

/** The camera behind a CameraView. */
public abstract class CameraViewImpl {

    /** Told when a focus the caller asked for is over. */
    public interface FocusCallback {
        void onAutoFocus(boolean success);
    }
}
