package com.taobao.phenix.toolbox;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.Locale;

public class Logger {
    public static final String COMMON_TAG = "PHENIX.ALL";

    /**
     * Order is severity order, and levels are compared by index. 'L' ranks above 'E'.
     */
    private static final char[] sLogTypes = {
        'V',
        'D',
        'I',
        'W',
        'E',
        'L',
    };
    private static final char LEVEL_V = 'V';
    private static final char LEVEL_D = 'D';
    private static final char LEVEL_I = 'I';
    private static final char LEVEL_W = 'W';
    private static final char LEVEL_E = 'E';
    private static final char LEVEL_L = 'L';
    /**
     * Read once at class load; setTLogValid can override it.
     */
    private static boolean sTLogValid = AdapterForTLog.isValid();
    /**
     * Null means no explicit minimum is set; then the TLog level decides if TLog is valid, and
     * otherwise everything is logged.
     */
    private static Integer sSpecifiedMinLevel;

    private static int getLogTypeIndex(char level) {
        for (int i = 0; i < sLogTypes.length; i++) {
            if (sLogTypes[i] == level) {
                return i;
            }
        }
        // An unknown level gets -1, which is below every threshold.
        return -1;
    }

    /**
     * Set min log level
     * e.g. Log.ERROR
     * @param level min log to be show
     */
    public static void setMinLogLevel(int level) {
        // Any other value, e.g. Log.ASSERT, keeps the previous setting.
        switch (level) {
            case Log.VERBOSE:
                sSpecifiedMinLevel = getLogTypeIndex(LEVEL_V);
                break;

            case Log.DEBUG:
                sSpecifiedMinLevel = getLogTypeIndex(LEVEL_D);
                break;

            case Log.INFO:
                sSpecifiedMinLevel = getLogTypeIndex(LEVEL_I);
                break;

            case Log.WARN:
                sSpecifiedMinLevel = getLogTypeIndex(LEVEL_W);
                break;

            case Log.ERROR:
                sSpecifiedMinLevel = getLogTypeIndex(LEVEL_E);
                break;

            default:
                break;
        }
    }

    public static void setTLogValid(boolean valid) {
        sTLogValid = valid;
    }

    public static boolean isLoggable(char level) {
        boolean isLoggable = true;

        // An explicit minimum takes precedence over the TLog level.
        if (sSpecifiedMinLevel != null) {
            if (getLogTypeIndex(level) < sSpecifiedMinLevel) {
                isLoggable = false;
            }
        } else if (sTLogValid) {
            // Read on every call, so a change to the TLog level applies at once. Only the first
            // character is used. An empty level means 'E', so only E and L pass. A first character
            // missing from the table gives -1, so every level passes.
            String tlogLevel = AdapterForTLog.getLogLevel();
            char tLevel = LEVEL_E;
            tLevel = TextUtils.isEmpty(tlogLevel) ? tLevel : tlogLevel.charAt(0);
            if (getLogTypeIndex(level) < getLogTypeIndex(tLevel)) {
                isLoggable = false;
            }
        }

        return isLoggable;
    }

    /**
     * Log verbose
     * @param tag string
     * @param message can be a string template
     * @param args formatted arguments
     */
    public static void v(String tag, String message, Object ... args) {
        if (isLoggable(LEVEL_V)) {
            // With TLog valid, output goes to TLog instead of logcat, not to both.
            if (sTLogValid) {
                AdapterForTLog.logv(tag, formatString(message, args));
            } else {
                android.util.Log.v(tag, formatString(message, args));
            }
        }
    }

    /**
     * Log Debug
     * @param tag string
     * @param message can be a string template
     * @param args formatted arguments
     */
    public static void d(String tag, String message, Object ... args) {
        if (isLoggable(LEVEL_D)) {
            if (sTLogValid) {
                AdapterForTLog.logd(tag, formatString(message, args));
            } else {
                android.util.Log.d(tag, formatString(message, args));
            }
        }
    }

    /**
     * Log info
     * @param tag string
     * @param message can be a string template
     * @param args formatted arguments
     */
    public static void i(String tag, String message, Object ... args) {
        if (isLoggable(LEVEL_I)) {
            if (sTLogValid) {
                AdapterForTLog.logi(tag, formatString(message, args));
            } else {
                android.util.Log.i(tag, formatString(message, args));
            }
        }
    }

    /**
     * Log warning
     * @param tag string
     * @param message can be a string template
     * @param args formatted arguments
     */
    public static void w(String tag, String message, Object ... args) {
        if (isLoggable(LEVEL_W)) {
            if (sTLogValid) {
                AdapterForTLog.logw(tag, formatString(message, args));
            } else {
                android.util.Log.w(tag, formatString(message, args));
            }
        }
    }

    /**
     * Log Error
     * @param tag string
     * @param message can be a string template
     * @param args formatted arguments
     */
    public static void e(String tag, String message, Object ... args) {
        if (isLoggable(LEVEL_E)) {
            if (sTLogValid) {
                AdapterForTLog.loge(tag, formatString(message, args));
            } else {
                android.util.Log.e(tag, formatString(message, args));
            }
        }
    }

    private static String formatString(String message, Object ... args) {
        // A null locale means no localization, so e.g. %d always prints ASCII digits whatever the
        // device locale.
        return String.format((Locale)null, message, args);
    }
}
