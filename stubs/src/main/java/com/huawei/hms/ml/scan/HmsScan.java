/* Stand-in for the HMS scan kit (com.huawei.hms.ml.scan.*): codes read with ZXing. See README. */
package com.huawei.hms.ml.scan;

import android.graphics.Rect;

/** One code found in a frame. */
public class HmsScan {
    private final String originalValue;
    private final int scanType;
    private final Rect borderRect;

    public HmsScan(String originalValue, int scanType, Rect borderRect) {
        this.originalValue = originalValue;
        this.scanType = scanType;
        this.borderRect = borderRect;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    /** The code's format, numbered as ML Kit's Barcode formats (the app hands it on as one). */
    public int getScanType() {
        return scanType;
    }

    public Rect getBorderRect() {
        return borderRect;
    }
}
