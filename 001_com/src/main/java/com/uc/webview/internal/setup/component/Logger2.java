package com.uc.webview.internal.setup.component;

import android.os.Process;
import android.util.Log;

import com.uc.webview.base.klog.KLogHandler;

import java.lang.reflect.Method;
import java.util.Locale;

public final class Logger2 {
    
    /** Logs at VERBOSE; a trailing Throwable in the arguments is printed as a stack trace. */
    public static void verbose(String tag, String msg, Object... opz) {
        // VERBOSE is below DEBUG, so this always returns and verbose() never prints.
        if (isLoggable(Log.VERBOSE)) {
            return;
        }
        // A trailing Throwable stays in the format arguments; String.format ignores surplus
        // arguments.
        msg = format(msg, opz);
        Throwable error = extractThrowable(opz);
        if (error != null) {
            print(Log.VERBOSE, tag, msg, error);
        } else {
            print(Log.VERBOSE, tag, msg, null);
        }
    }
    
    /** Logs at WARN; a trailing Throwable in the arguments is printed as a stack trace. */
    public static void warn(String tag, String msg, Object... opz) {
        if (isLoggable(Log.WARN)) {
            return;
        }
        msg = format(msg, opz);
        Throwable error = extractThrowable(opz);
        if (error != null) {
            print(Log.WARN, tag, msg, error);
        } else {
            print(Log.WARN, tag, msg, null);
        }
    }
    
    /** Logs at the given level; a trailing Throwable in the arguments is printed as a stack trace. */
    public static void log(int level, String tag, String msg, Object... opz) {
        if (isLoggable(level)) {
            return;
        }
        msg = format(msg, opz);
        Throwable error = extractThrowable(opz);
        print(level, tag, msg, error);  
    }
    
    /** Writes the message to logcat and, when enabled, to KLog. */
    static void print(int level, String tag, String msg, Throwable error) {
        // Checked again because print can be called directly.
        if (isLoggable(level)) {
            return;
        }
        LogPrinter.println(level, tag, msg);
        if (error != null) {
            LogPrinter.println(level, tag, Log.getStackTraceString(error));
        }
        if (KLogHandler.isEnabled()) {
            // level indexes levelMap, so it must be 0 to 8; larger values throw
            // ArrayIndexOutOfBoundsException.
            KLogHandler.postLogMessage(System.currentTimeMillis(), Process.myPid(), Process.myTid(),
                    PriorityMap.levelMap[level], tag, msg, error);
        }
    }
    
    static String format(String msg, Object... opz) {
        // With no arguments msg is returned as is, so a '%' stays literal; with arguments a bad
        // pattern throws.
        return opz == null || opz.length == 0 ? msg : String.format(Locale.getDefault(), msg, opz);
    }
    
    /** Returns the last argument if it is a Throwable, else null. */
    static Throwable extractThrowable(Object[] opz) {
        if (opz == null || opz.length == 0) {
            return null;
        }
        Object candidate = opz[opz.length - 1];
        if (!(candidate instanceof Throwable)) {
            return null;
        }
        return (Throwable) candidate;
    }
    
    /** Shortens a value to its first 6 characters followed by "...". */
    public static String abbreviate(String value) {
        // "abcdefgh" becomes "abcdef..."; null, or six characters or fewer, is returned unchanged.
        int max = 6;
        if (value != null && value.length() > max) {
            return value.substring(0, max) + "...";
        }
        return value;
    }
    
    /** Returns true for levels below DEBUG, which are not logged. */
    static boolean isLoggable(int level) {
        return level < Log.DEBUG;
    }
    
    static final class LogPrinter {
        
        private static Method printlnMethod;
        
        static {
            // If the lookup fails printlnMethod stays null and println always uses Log.println.
            try {
                Class<?> clazz = Class.forName("android.util.Log");
                printlnMethod = clazz.getDeclaredMethod("println", int.class, String.class, String.class);
            } catch (Throwable error) { 
            }
        }

        static void println(int priority, String tag, String msg) {
            String prefix;
            switch (priority) {
                // A WARN tag "Setup" becomes "W Setup"; other levels get two spaces.
                case Log.INFO: prefix = "I "; break;
                case Log.WARN: prefix = "W "; break;
                default:       prefix = "  ";
            }
            tag = prefix + tag;
            // INFO and WARN go out at ERROR priority through the reflective call
            int printPriority = priority;
            if (priority == Log.INFO || priority == Log.WARN) {
                printPriority = Log.ERROR;
            }
            if (printlnMethod != null) {
                try {
                    printlnMethod.invoke(null, printPriority, tag, msg);
                    return;
                } catch (Throwable ignored) {
                    // After one failed invoke reflection is never tried again.
                    printlnMethod = null;
                }
            }
            // This path uses the original priority, not the raised ERROR priority.
            Log.println(priority, tag, msg);
        }
    }
    
    static final class PriorityMap {
        
        // Maps android.util.Log priorities to KLog levels
        private static final int[] levelMap = new int[] {
                0,
                0,
                0,
                0,
                1,
                2,
                3,
                3,
                3,
        };
    }
}
