/* Stand-in for the code scan SDK (com.taobao.ma.*): decoding handed on to ZXing; the camera gives no frames. See README. */
package com.taobao.ma.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/** The scan camera. There is no camera device: it keeps its state and delivers no frames. */
public class CameraManager {
    private final Context context;
    private SurfaceHolder holder;
    private Camera.PreviewCallback previewCallback;
    private boolean open;
    private boolean previewing;
    private boolean torch;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        this.holder = holder;
        open = true;
    }

    public synchronized void closeDriver() {
        open = false;
        previewing = false;
        holder = null;
    }

    public synchronized void startPreview() {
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
}
