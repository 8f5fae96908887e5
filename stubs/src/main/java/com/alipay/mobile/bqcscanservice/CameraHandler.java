/* Stand-in for the mPaaS scan service (com.alipay.mobile.bqcscanservice.*): a camera service with no device and no frames. See README. */
package com.alipay.mobile.bqcscanservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens and closes the scan camera for its service. There is no camera device: opening succeeds
 * and is reported (pre-open, opened, parameters set with a post code), the preview starts when the
 * surface is there, and no frame ever comes.
 */
public class CameraHandler {
    /** Whether the camera choice considers the context; kept for the service. */
    public static boolean mConsiderContext;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final MPaasScanService service;
    private final Map<String, Object> cameraParams = new HashMap<>();
    private Context context;
    private BQCScanCallback callback;
    private int cameraPosition;
    private long postcode;
    private boolean open;
    private boolean previewing;

    CameraHandler(MPaasScanService service) {
        this.service = service;
    }

    public void init(Context context, BQCScanCallback callback, int cameraPosition) {
        this.context = context;
        this.callback = callback;
        this.cameraPosition = cameraPosition;
    }

    public void configAndOpenCamera(Map<String, Object> params) {
        if (params != null) {
            cameraParams.putAll(params);
        }
        final long code = ++postcode;
        main.post(() -> {
            BQCScanCallback cb = callback;
            if (cb == null) {
                return;
            }
            cb.onPreOpenCamera();
            open = true;
            cb.onCameraOpened();
            cb.onParametersSetted(code);
        });
    }

    /** The display surface is there: the (empty) preview starts. */
    public void onSurfaceViewAvailable() {
        if (!open || previewing) {
            return;
        }
        previewing = true;
        main.post(() -> {
            if (callback != null && previewing) {
                callback.onStartingPreview();
                callback.onCameraReady();
            }
        });
    }

    void stopPreview() {
        previewing = false;
    }

    public void closeCamera() {
        boolean wasOpen = open;
        open = false;
        previewing = false;
        if (wasOpen && callback != null) {
            callback.onCameraClose();
        }
    }

    public void release(long postcode) {
        closeCamera();
        main.removeCallbacksAndMessages(null);
        callback = null;
    }
}
