/*
 * Static logger that sends tagged messages to Android's Log and/or a local log file, depending on
 * two global switches. Both switches start off, so nothing is emitted until setIsPrintLog or
 * setIsSaveLogToLocal turns them on. The context given to setIsSaveLogToLocal is kept and used for
 * every file write through LogFileWriter. The level methods d, i, v, w and e drop calls whose tag
 * or message is null, while log2File writes only to the file. e also hands its throwable to
 * printStackTrace, which builds a timestamped report with device details and the cause chain.
 */
package com.taobao.wifi.wificonnect.app.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TaoWifiSdkLog {

    private static boolean printLog = false;
    private static boolean saveLogToLocal = false;
    private static Context context;

    public static void setIsPrintLog(boolean print) {
        printLog = print;
    }

    /**
     * The context is stored even when save is false, and it replaces any earlier one.
     */
    public static void setIsSaveLogToLocal(Context context, boolean save) {
        TaoWifiSdkLog.context = context;
        saveLogToLocal = save;
    }

    public static void printStackTrace(Throwable throwable) {
        if (throwable != null) {
            if (printLog) throwable.printStackTrace();
            if (saveLogToLocal) {
                StringBuffer sb = new StringBuffer();
                try {
                    String build = android.os.Build.BRAND;
                    String mode = android.os.Build.MODEL;
                    String release = android.os.Build.VERSION.RELEASE;
                    // The pattern uses underscores and a hyphen instead of spaces or colons,
                    // giving year_month_day-hour_minute_second.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss");
                    sb.append(sdf.format(new Date()) + "\n");
                    sb.append("deviceInfo:bulid=" + build + ";mode=" + mode + ";release=" + release + "\n");
                    StringWriter stringWriter = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stringWriter);
                    throwable.printStackTrace(printWriter);
                    Throwable cause = throwable.getCause();
                    // After the top-level trace, each cause in the chain is also printed as a
                    // separate full trace.
                    while (cause != null) {
                        cause.printStackTrace(printWriter);
                        cause = cause.getCause();
                    }
                    printWriter.close();
                    sb.append(stringWriter.toString());
                    sb.append("\n");
                } catch (Exception e) {
                }
                // whatever was collected is written, even if building the report failed
                LogFileWriter.getInstance(context).write("Exception", sb.toString());
            }
        }
    }


    public static void d(String tag, String mgs) {
        if (tag != null && mgs != null) {
            if (printLog) Log.d(tag, mgs);
            if (saveLogToLocal) {
                LogFileWriter.getInstance(TaoWifiSdkLog.context).write(tag, mgs);
            }
        }

    }


    public static void e(String tag, String mgs) {
        // A null throwable makes printStackTrace return without doing anything once the message is
        // logged.
        TaoWifiSdkLog.e(tag, mgs, null);
    }

    public static void e(String tag, String mgs, Throwable throwable) {
        if (tag != null && mgs != null) {
            if (printLog) Log.e(tag, mgs);
            if (saveLogToLocal) {
                LogFileWriter.getInstance(TaoWifiSdkLog.context).write(tag, mgs);
            }
        }
        // This runs even when the tag or message is null, so the throwable is still reported.
        printStackTrace(throwable);
    }

    public static void i(String tag, String mgs) {
        if (tag != null && mgs != null) {
            if (printLog) Log.i(tag, mgs);
            if (saveLogToLocal) {
                LogFileWriter.getInstance(TaoWifiSdkLog.context).write(tag, mgs);
            }
        }

    }


    public static void v(String tag, String mgs) {
        if (tag != null && mgs != null) {
            if (printLog) Log.v(tag, mgs);
            if (saveLogToLocal) {
                LogFileWriter.getInstance(TaoWifiSdkLog.context).write(tag, mgs);
            }
        }

    }


    public static void w(String tag, String mgs) {
        if (tag != null && mgs != null) {
            if (printLog) Log.w(tag, mgs);
            if (saveLogToLocal) {
                LogFileWriter.getInstance(TaoWifiSdkLog.context).write(tag, mgs);
            }
        }

    }

    public static void log2File(String tag, String mgs) {
        // Unlike the level methods, this does not check tag and message for null before handing
        // them to the writer.
        if (saveLogToLocal) {
            LogFileWriter.getInstance(TaoWifiSdkLog.context).write(tag, mgs);
        }
    }

}
