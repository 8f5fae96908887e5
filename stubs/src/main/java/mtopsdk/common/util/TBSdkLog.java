/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.common.util;

import android.util.Log;

/** The SDK's log: to android.util.Log when printing is on and the level is enabled. */
public class TBSdkLog {

    /** Levels, lowest first. */
    public enum LogEnable {
        VerboseEnable,
        DebugEnable,
        InfoEnable,
        WarnEnable,
        ErrorEnable,
        NoneEnable
    }

    private static volatile LogEnable logEnable = LogEnable.DebugEnable;
    private static volatile boolean printLog = true;
    private static volatile boolean tLogEnabled;

    protected TBSdkLog() {
    }

    public static void setLogEnable(LogEnable enable) {
        if (enable != null) {
            logEnable = enable;
        }
    }

    public static boolean isLogEnable(LogEnable level) {
        return level != null && level.ordinal() >= logEnable.ordinal() && level != LogEnable.NoneEnable;
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static boolean isPrintLog() {
        return printLog;
    }

    public static void setTLogEnabled(boolean enabled) {
        tLogEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (printLog && isLogEnable(LogEnable.DebugEnable)) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (printLog && isLogEnable(LogEnable.InfoEnable)) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (printLog && isLogEnable(LogEnable.ErrorEnable)) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (printLog && isLogEnable(LogEnable.ErrorEnable)) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
