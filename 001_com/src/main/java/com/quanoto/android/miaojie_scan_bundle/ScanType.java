package com.quanoto.android.miaojie_scan_bundle;

/** The kind of recognition a scan page runs; each has its own engine callback. */
public enum ScanType {
    /** Bar codes and QR codes, decoded by the code engine. */
    SCAN_MA
}
