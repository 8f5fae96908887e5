/* Stand-in for the mPaaS scan service (com.alipay.mobile.bqcscanservice.*): a camera service with no device and no frames. See README. */
package com.alipay.mobile.bqcscanservice;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.HashMap;
import java.util.Map;

/**
 * The scan service: display, scan region, torch and zoom are kept. There is no camera device
 * (getCamera() is null) and so no frame is decoded.
 */
public class MPaasScanService {
    private final CameraHandler cameraHandler = new CameraHandler(this);
    private final Map<String, String> parameters = new HashMap<>();
    private Object display;
    private Rect scanRegion;
    private Rect focusArea;
    private boolean torchOn;
    private int zoom;
    private boolean scanEnabled;
    private boolean inited;

    public void serviceInit(Bundle params) {
        inited = true;
    }

    public void serviceOut(Bundle params) {
        inited = false;
        scanEnabled = false;
        torchOn = false;
        cameraHandler.closeCamera();
    }

    public void setServiceParameters(Map<String, String> params) {
        if (params != null) {
            parameters.putAll(params);
        }
    }

    public CameraHandler getCameraHandler() {
        return cameraHandler;
    }

    /** There is no camera device. */
    public Camera getCamera() {
        return null;
    }

    public void setDisplay(SurfaceView view) {
        display = view;
    }

    public void setDisplay(TextureView view) {
        display = view;
    }

    public void stopPreview() {
        cameraHandler.stopPreview();
    }

    public void setScanRegion(Rect region) {
        scanRegion = region;
    }

    public void setFocusArea(Rect area) {
        focusArea = area;
    }

    public void setScanEnable(boolean enable) {
        scanEnabled = enable;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public void setTorch(boolean on) {
        torchOn = on;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }
}
