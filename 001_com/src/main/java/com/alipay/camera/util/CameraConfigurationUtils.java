package com.alipay.camera.util;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.Collections;

/** Camera settings for the scanner: focus and metering on the middle of the preview, preview tuning. */
public class CameraConfigurationUtils {
    /** The middle fifth of the sensor in the camera's (-1000..1000) area coordinates. */
    private static final int AREA = 400;

    private static volatile boolean sPreviewOptimize;

    /** True when the preview is tuned for scanning (continuous video focus). */
    public static boolean getPreviewOptimize() {
        return sPreviewOptimize;
    }

    public static void setPreviewOptimize(boolean optimize) {
        sPreviewOptimize = optimize;
    }

    /** Focuses on the middle of the preview, when the camera takes focus areas. */
    public static void setFocusArea(Camera.Parameters parameters) {
        if (parameters != null && parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(middleArea()));
        }
    }

    /** Meters the middle of the preview, when the camera takes metering areas. */
    public static void setMetering(Camera.Parameters parameters) {
        if (parameters != null && parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(Collections.singletonList(middleArea()));
        }
    }

    private static Camera.Area middleArea() {
        return new Camera.Area(new Rect(-AREA, -AREA, AREA, AREA), 1000);
    }
}
