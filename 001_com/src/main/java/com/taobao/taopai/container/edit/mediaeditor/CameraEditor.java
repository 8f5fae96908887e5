/*
 * Forwards every camera query and setting to the CompositorContext given in the constructor and
 * keeps no state of its own. It also defines string constants named for camera states. commit does
 * nothing, and getType returns the class name.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.tixel.api.android.camera.CameraClient;

public class CameraEditor implements IMediaEditor  {
    public static final String CAMERA_STATE_OPEN = "camera_state_open";
    public static final String CAMERA_STATE_STOP = "camera_state_stop";
    public static final String CAMERA_STATE_CONFIGURE = "camera_state_configure";
    public static final String CAMERA_STATE_PREVIEWSTART = "camera_state_previewStart";
    /**
     * Every method dereferences it without a null check, so the constructor must receive a
     * non-null compositor.
     */
    private CompositorContext mCompositor;

    public CameraEditor(CompositorContext compositor) {
        this.mCompositor = compositor;
    }

    public CameraClient getCameraClient() {
        return mCompositor.getCameraClient();
    }

    public int getCameraFacing() {
        return mCompositor.getCameraFacing();
    }

    public String getCameraState() {
        // Returns whatever state string the compositor reports.
        return mCompositor.getCameraState();
    }

    public boolean hasFrontFacingCamera() {
        return mCompositor.hasFrontFacingCamera();
    }

    public boolean isFlashLightEnable() {
        return mCompositor.isFlashLightEnable();
    }

    public boolean isFlashOn() {
        return mCompositor.isFlashOn();
    }

    public void setCameraFacing(int front) {
        // The int is passed through unchanged; its meaning is defined by the compositor.
        mCompositor.setCameraFacing(front);
    }

    public void setFlashOn(boolean on) {
        mCompositor.setFlashOn(on);
    }

    public void switchCameraFacing() {
        mCompositor.switchCamera();
    }

    @Override
    public void commit() {

    }

    @Override
    public String getType() {
        return CameraEditor.class.getName();
    }
}
