package com.taobao.quatavio.utils;

import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracking of a cashier's barcode scanning session: when it begins, each code read, tab changes,
 * the album, how the page is left, and whether the web page accepted a barcode. One session runs at
 * a time; {@link #clear()} starts afresh.
 */
public class CashierUtUtils {

    public static final String PAGE_NAME = "Page_CashierScan";

    private static long beginTime;
    private static boolean alipayScan;
    private static int codeCount;
    private static int successCount;

    private static Map<String, String> session() {
        Map<String, String> args = new HashMap<String, String>();
        args.put("scanType", alipayScan ? "alipay" : "miao");
        args.put("codeCount", String.valueOf(codeCount));
        args.put("successCount", String.valueOf(successCount));
        if (beginTime > 0) {
            args.put("duration", String.valueOf(System.currentTimeMillis() - beginTime));
        }
        return args;
    }

    /** Forgets the session. */
    public static synchronized void clear() {
        beginTime = 0;
        alipayScan = false;
        codeCount = 0;
        successCount = 0;
    }

    /** A session begins, with the Alipay scanner ({@code true}) or the app's own. */
    public static synchronized void scanBegin(boolean alipay) {
        beginTime = System.currentTimeMillis();
        alipayScan = alipay;
        TBSUtil.customExpose(PAGE_NAME, "ScanBegin", session());
    }

    /**
     * A code was read.
     *
     * @param sameCode whether it is the code read just before
     * @param time     when it was read (milliseconds)
     * @param codeType the kind of code
     * @param result   the code's text
     * @param cacheKey the key under which the web page keeps scanned codes
     */
    public static synchronized void scanSuccess(boolean sameCode, long time, String codeType, String result, String cacheKey) {
        successCount++;
        Map<String, String> args = session();
        args.put("sameCode", String.valueOf(sameCode));
        args.put("time", String.valueOf(time));
        args.put("codeType", codeType);
        args.put("code", result);
        args.put("cacheKey", cacheKey);
        TBSUtil.customExpose(PAGE_NAME, "ScanSuccess", args);
    }

    /** The number of codes read so far. */
    public static synchronized void appendCodeCount(int count) {
        codeCount = count;
    }

    /** The scanning page was left by going back. */
    public static synchronized void handBack() {
        TBSUtil.customExpose(PAGE_NAME, "HandBack", session());
    }

    /** Another tab (and sub-tab) of the scanning page was chosen. */
    public static synchronized void changeTab(List<?> tabs, int tabIndex, int subTabIndex) {
        Map<String, String> args = session();
        args.put("tabIndex", String.valueOf(tabIndex));
        args.put("subTabIndex", String.valueOf(subTabIndex));
        args.put("tabCount", String.valueOf(tabs == null ? 0 : tabs.size()));
        TBSUtil.customExpose(PAGE_NAME, "ChangeTab", args);
    }

    /** The album was opened to read a code from a picture. */
    public static synchronized void selectAlbum(List<?> tabs, int tabIndex, int subTabIndex) {
        Map<String, String> args = session();
        args.put("tabIndex", String.valueOf(tabIndex));
        args.put("subTabIndex", String.valueOf(subTabIndex));
        TBSUtil.customExpose(PAGE_NAME, "SelectAlbum", args);
    }

    /** The web page took the scanned barcode, or refused it. */
    public static synchronized void applyBarcode(boolean valid, String barcode) {
        Map<String, String> args = session();
        args.put("valid", String.valueOf(valid));
        args.put("code", barcode);
        TBSUtil.customExpose(PAGE_NAME, "ApplyBarcode", args);
    }
}
