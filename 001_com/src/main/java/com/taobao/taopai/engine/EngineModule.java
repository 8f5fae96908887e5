/*
 * Loads the engine's native libraries in order: c++_shared, then tbffmpeg, each through
 * LibraryLoader with System.loadLibrary as fallback, then the caller's named libraries, taopai-jni
 * by default.
 */
package com.taobao.taopai.engine;

import com.taobao.tixel.logging.Log;

public class EngineModule {

    private static final String TAG = "TPEngine";

    public static void initialize() throws UnsatisfiedLinkError {
        initialize("taopai-jni");
    }

    public static void initializeNoThrow() {
        try {
            initialize();
        } catch (Throwable ex) {
            Log.e(TAG, "", ex);
        }
    }

    public static void initialize(String... libraries) throws UnsatisfiedLinkError {
        // Any Throwable from LibraryLoader sends the load to System.loadLibrary, and a failure
        // there propagates to the caller.
        try {
            LibraryLoader.loadLibrary("c++_shared");
        } catch (Throwable ex) {
            System.loadLibrary("c++_shared");
        }
        try {
            LibraryLoader.loadLibrary("tbffmpeg");
        } catch (Throwable ex) {
            System.loadLibrary("tbffmpeg");
        }
        for (String library : libraries) {
            System.loadLibrary(library);
        }
    }

}
