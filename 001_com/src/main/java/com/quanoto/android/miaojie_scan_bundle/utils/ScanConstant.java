/*
 * Shared string keys and an integer result code for the scan bundle.
 */
package com.quanoto.android.miaojie_scan_bundle.utils;

public class ScanConstant {
    public static final String TAB_INFO = "TAB_INFO";

    public static final String FROM_CASHIER = "FROM_CASHIER";   // 是否从收银页跳转过来

    public static final String NATIVE_CACHE_BARCODE_KEY = "NATIVE_CACHE_BARCODE_KEY";

    /**
     * 扫码返回码
     */
    public static final int RESULT_CODE = 10;

    /**
     * Unlike the other keys, this value is lowercase.
     */
    public static final String SCAN_RESULT = "scan_result";
}
