/*
 * Serializable holder for one scan outcome: the decoded code text, integer mode, type and color
 * fields, and three string scan-type labels.
 */
package com.quanoto.android.miaojie_scan_bundle;

import java.io.Serializable;

public class ScanResultInfo implements Serializable {
    public String codeString;
    public int scanMode;
    public int type;
    public int colorType;
    public String mainScanType;
    public String subScanType;
    public String routeType;

    @Override
    public String toString() {
        // Only codeString is wrapped in quotes; null strings print as the word null.
        return "ScanResultInfo{" +
                "codeString='" + codeString + '\'' +
                ", scanMode=" + scanMode +
                ", type=" + type +
                ", colorType=" + colorType +
                ", mainScanType=" + mainScanType +
                ", subScanType=" + subScanType +
                ", routeType=" + routeType +
                '}';
    }
}
