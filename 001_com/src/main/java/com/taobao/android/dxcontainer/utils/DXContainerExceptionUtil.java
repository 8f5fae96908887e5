/*
 * Static helpers for throwables: one prints a stack trace only when the engine is in debug mode,
 * the other captures a stack trace as a string and returns a fixed message instead of throwing if
 * capture fails.
 */
package com.taobao.android.dxcontainer.utils;

import com.taobao.android.dinamicx.DinamicXEngine;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class DXContainerExceptionUtil {

    /**
     * PrintStackTrace
     * @param e
     */
    public static void printStack(Throwable e){
        // Nothing is printed for a null throwable or outside debug mode.
        if(DinamicXEngine.isDebug() && e != null){
            e.printStackTrace();
        }
    }

    /**
     * 获取堆栈信息
     * @param tn
     * @return
     */
    public static String getStackTrace(Throwable tn) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {

            // Null input returns an empty string; the finally block still runs, but both writers
            // are null, so nothing is closed.
            if (null == tn) {
                return "";
            }
            sw = new StringWriter();
            pw = new PrintWriter(sw);

            tn.printStackTrace(pw);
            return sw.toString();
        } catch (Throwable t) {
            // Any failure while writing the trace is swallowed and replaced by this fixed text.
            return "DXExceptionUtil getStackTrace Exception";
        } finally {
            // The PrintWriter is closed before the StringWriter it wraps; an IOException here is
            // only printed in debug mode.
            try {
                if (pw != null) {
                    pw.close();
                }
                if (sw != null) {
                    sw.close();
                }
            } catch (IOException e) {
                printStack(e);
            }
        }
    }
}
