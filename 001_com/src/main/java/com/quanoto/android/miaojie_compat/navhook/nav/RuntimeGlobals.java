package com.quanoto.android.miaojie_compat.navhook.nav;

import android.content.Context;
import android.os.Looper;

/**
 * 运行态应用通用变量。
 *
 * <p>Defines useful global statics.
 */
public class RuntimeGlobals {

    /** Use this variable to speed up isMainThread() checks because
     *  they occur at a high frequency. */
    private static final Thread sMainThread = Looper.getMainLooper().getThread();

    /** current mode */
    private static Boolean sUidShared;

    /**
     * Reports whether the app is running in a multi-package mode.
     * @param context the context
     * @return always false
     */
    public static boolean isMultiPackageMode(Context context){
        // Returns false for every context; the argument is never read.
        return false;
    }

    /**
     * Reports whether the active thread is the main one.
     * @return true if the active thread is the main one
     */
    public static boolean isMainThread() {
        // Reference comparison with the main looper's thread, which is captured once when the
        // class loads.
        return Thread.currentThread() == sMainThread;
    }

}
