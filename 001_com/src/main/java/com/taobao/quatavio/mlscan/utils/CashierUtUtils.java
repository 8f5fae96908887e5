package com.taobao.quatavio.mlscan.utils;

import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the cashier scan's hand-over to the web page, on the same page name as the scanning
 * session's own events ({@link com.taobao.quatavio.utils.CashierUtUtils}).
 */
public final class CashierUtUtils {

    private CashierUtUtils() {
    }

    /** A scanned code was broadcast to the web page. */
    public static void reportBarcodeA(String barcode) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("code", barcode);
        TBSUtil.customExpose(com.taobao.quatavio.utils.CashierUtUtils.PAGE_NAME, "BarcodeToPage", args);
    }

    /** The web page's answer about a code went back to it. */
    public static void reportBarcodeB() {
        TBSUtil.customExpose(com.taobao.quatavio.utils.CashierUtUtils.PAGE_NAME, "BarcodeAnswered", new HashMap<String, String>());
    }
}
