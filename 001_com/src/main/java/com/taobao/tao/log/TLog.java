/*
 * Static shortcuts into the shared TLogController, one pair per level V, D, I, W and E. The
 * two-argument form passes the tag as both module and tag, so the message goes out unchanged. The
 * three-argument form keeps module and tag apart.
 */
package com.taobao.tao.log;

/** The app's log: lines by module and tag, written and kept by {@link TLogController}. */
public class TLog {

    public static void logv(String tag, String msg) {
        TLogController.getInstance().log(LogLevel.V, tag, tag, msg);
    }

    /**
     * Example: logv("Net", "Http", "ok") reaches Log.v with tag "Http" and text "[Net] ok", and is
     * kept in memory as "V/Http: [Net] ok". The controller drops it while logging is closed or
     * when the set level ranks above V.
     */
    public static void logv(String module, String tag, String msg) {
        TLogController.getInstance().log(LogLevel.V, module, tag, msg);
    }

    public static void logd(String tag, String msg) {
        TLogController.getInstance().log(LogLevel.D, tag, tag, msg);
    }

    public static void logd(String module, String tag, String msg) {
        TLogController.getInstance().log(LogLevel.D, module, tag, msg);
    }

    public static void logi(String tag, String msg) {
        TLogController.getInstance().log(LogLevel.I, tag, tag, msg);
    }

    public static void logi(String module, String tag, String msg) {
        TLogController.getInstance().log(LogLevel.I, module, tag, msg);
    }

    public static void logw(String tag, String msg) {
        TLogController.getInstance().log(LogLevel.W, tag, tag, msg);
    }

    public static void logw(String module, String tag, String msg) {
        TLogController.getInstance().log(LogLevel.W, module, tag, msg);
    }

    public static void loge(String tag, String msg) {
        TLogController.getInstance().log(LogLevel.E, tag, tag, msg);
    }

    public static void loge(String module, String tag, String msg) {
        TLogController.getInstance().log(LogLevel.E, module, tag, msg);
    }
}
