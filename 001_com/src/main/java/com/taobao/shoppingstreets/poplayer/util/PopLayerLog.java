/*
 * Sends pop-layer log messages to MJLogUtil under one tag, gated by the DEBUG switch.
 * dealException turns a caught exception into an error log with its stack trace and rethrows it
 * wrapped when THROW is set. Debug reads marker words from a PopInfo's debugInfo text.
 */
package com.taobao.shoppingstreets.poplayer.util;

import com.taobao.shoppingstreets.poplayer.business.datatype.PoplayerConfigsResult;
import com.taobao.quatavio.utils.MJLogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class PopLayerLog {

    private final static String TAG = "PopLayer";
    /**
     * Public and mutable; when false, Logi, Loge and the log part of dealException write nothing,
     * while THROW still applies.
     */
    public static boolean DEBUG = true;
    public static boolean THROW = false;

    private PopLayerLog() {

    }

    public static void Logi(String fmt, Object... args){
        if (DEBUG) {
            try {
                // A format string that does not fit its arguments throws here and is reported as
                // an error log instead of reaching the caller.
                MJLogUtil.logD(TAG, String.format(fmt, args));
            } catch (Throwable e) {
                Loge("log.error.e="+e.getMessage());
            }
        }
    }

    public static void Loge(String s) {
        if (DEBUG) {
            MJLogUtil.logE(TAG, s);
        }
    }

    public static void dealException(String s, Throwable e){
        Loge(s + "\nstack:"+getStackTrace(e));
        if (THROW) {
            throw new RuntimeException(e);
        }
    }

    private static String getStackTrace(Throwable throwable){
        try{
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer, true);
            throwable.printStackTrace(printWriter);
            return writer.getBuffer().toString();
        }catch (Throwable t){
            Loge(t.toString());
            // Marker text returned so that dealException still logs something when printing the
            // trace fails.
            return "getStackTrace.error";
        }
    }

    public final static class Debug {

        private final static String FORBID_CLOSE = "forbid_js_close";
        private final static String FORCE_DISPLAY = "force_display";

        public static boolean isForbidJsClose(PoplayerConfigsResult.PopInfo info) {
            // A substring check, so the marker may sit anywhere in debugInfo; a null info or
            // debugInfo counts as false.
            return info != null && info.debugInfo != null && info.debugInfo.contains(FORBID_CLOSE);
        }

        public static boolean isForceDisplay(PoplayerConfigsResult.PopInfo info) {
            return info != null && info.debugInfo != null && info.debugInfo.contains(FORCE_DISPLAY);
        }
    }
}
