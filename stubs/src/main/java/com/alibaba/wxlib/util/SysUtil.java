/* Stand-in for the IM SDK utilities (com.alibaba.wxlib.*): plain. See README. */
package com.alibaba.wxlib.util;

import android.app.Application;

/** Holds the application the IM SDK was initialised with. */
public final class SysUtil {
    private static volatile Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }
}
