/*
 * Loads the native libraries in a static initializer, in dependency order. If any load throws, the
 * later ones are not attempted, the flag stays false and the error is kept for callers.
 * initialize() only reports the result, since loading happens once when the class is first used.
 */
package com.taobao.android.librace;

import android.util.Log;

public class RaceLoader {
    public static final String TAG = "RaceLoader";
    private static boolean sLibraryLoaded = false;
    public static Throwable sThrowable;
    private static final String mBizType = "TAOBAO";

    static {
        // The first library that fails ends the block, so a partial load still reports failure.
        try {
            System.loadLibrary("tbffmpeg");
            System.loadLibrary("AliCVKit");
            System.loadLibrary("pixelai");
            System.loadLibrary("race");
            sLibraryLoaded = true;
        } catch (Throwable e) {
            Log.e(TAG, "Load Race library error ", e);
            sThrowable = e;
            sLibraryLoaded = false;
        }
    }

    public static boolean initialize() {
        return sLibraryLoaded;
    }
}
