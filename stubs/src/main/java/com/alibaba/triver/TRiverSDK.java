/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver;

import android.app.Application;

public class TRiverSDK {
    private static volatile boolean init;

    public static boolean isInit() { return init; }

    /** Sets the SDK up once; later calls change nothing. */
    public static void init(Application application) { init = true; }
}
