/*
 * Loads sqlite3, initialises PrgliteLoader, then loads FTSEngine; any Throwable, such as a missing
 * library, yields false instead of propagating.
 */
package com.ali.alidatabasees;

import com.taobao.android.prglite.PrgliteLoader;

public class FTSEngine {

    public static boolean loadLibraries() {
        try {
            System.loadLibrary("sqlite3");
            PrgliteLoader.init();
            System.loadLibrary("FTSEngine");
            return true;
        } catch (Throwable tr) {
            // ignore
        }
        return false;
    }
}
