/* Stand-in for the Windmill mini-app SDK (com.taobao.windmill.*): plain stand-in. See README. */
package com.taobao.windmill.basic;

import android.content.Context;

/** Holds the application context of the mini-app runtime. */
public class BasicGlobalHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }
}
