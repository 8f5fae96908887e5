/* Stand-in for the CameraView library (com.google.android.cameraview.*): a camera view with no device and no frames. See README. */
package com.google.android.cameraview;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera preview view. It keeps its settings; start() reports the camera opened and stop()
 * reports it closed, and the preview stays empty.
 */
public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;

    private final List<Callback> callbacks = new ArrayList<>();
    private boolean adjustViewBounds;
    private int facing = FACING_BACK;
    private boolean opened;

    public CameraView(Context context) {
        super(context);
    }

    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.adjustViewBounds = adjustViewBounds;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void addCallback(Callback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void start() {
        if (!opened) {
            opened = true;
            for (Callback c : new ArrayList<>(callbacks)) {
                c.onCameraOpened(this);
            }
        }
    }

    public void stop() {
        if (opened) {
            opened = false;
            for (Callback c : new ArrayList<>(callbacks)) {
                c.onCameraClosed(this);
            }
        }
    }

    public boolean isCameraOpened() {
        return opened;
    }

    /** Camera events; each does nothing unless overridden. */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }
    }
}
