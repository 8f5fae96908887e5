/* Stand-in for parts of the Kaka scan library not in the tree (com.cyrarex.kakalib.*). See README. */
package com.cyrarex.kakalib.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scan camera. There is no camera device: open, preview, zoom and torch are kept as state,
 * getCamera() is null, and no preview frame or picture ever comes.
 */
public class CameraManager {
    private final Context context;
    private Camera.PreviewCallback previewCallback;
    private SurfaceHolder holder;
    private boolean open;
    private boolean previewing;
    private boolean frontCamera;
    private boolean torch;
    private int zoom;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** Opens the camera, switching to the other facing when asked. */
    public synchronized void openDriver(boolean switchFacing) throws IOException {
        if (switchFacing) {
            frontCamera = !frontCamera;
        }
        open = true;
    }

    public synchronized void closeDriver() {
        open = false;
        previewing = false;
        previewCallback = null;
    }

    /** The surface the (empty) preview is shown in. */
    public synchronized void updatePreviewDisplayHolder(SurfaceHolder holder) {
        this.holder = holder;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized boolean isUseFrontCamera() {
        return frontCamera;
    }

    /** There is no camera device. */
    public Camera getCamera() {
        return null;
    }

    /** No camera, so no preview size. */
    public Point getCameraPreviewSize() {
        return null;
    }

    public synchronized void startPreviewRetry() {
        previewing = open;
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /** Kept for the next frame; none ever comes. */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        previewCallback = callback;
    }

    public synchronized void setTorch(boolean on) {
        torch = on;
    }

    public synchronized void changeZoom(int zoom) {
        this.zoom = zoom;
    }

    /** No camera, so no picture is taken and no callback comes. */
    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
    }
}
