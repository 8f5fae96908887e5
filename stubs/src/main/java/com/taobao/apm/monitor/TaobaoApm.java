/* Stand-in for the APM monitor (com.taobao.apm.monitor.*): keeps its settings; it measures nothing. */
package com.taobao.apm.monitor;

import android.app.Application;
import android.content.Context;

/** Keeps the boot path and the application. */
public class TaobaoApm {
    private static String[] bootPath;
    private static long bootTime;
    private static Application application;

    public static void setBootPath(String[] path, long time) {
        bootPath = path;
        bootTime = time;
    }

    public static void init(Application app, Context context) {
        application = app;
    }
}
