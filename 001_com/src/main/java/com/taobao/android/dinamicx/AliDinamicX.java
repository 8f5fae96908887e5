/*
 * Passes the global config to the engine's setup and records that setup ran.
 */
package com.taobao.android.dinamicx;

import android.content.Context;

/**
 * The app's entry to DinamicX: sets up the engines' global state once.
 */
public class AliDinamicX {

    private static volatile boolean initialized;

    /**
     * debug can only switch the global flag on. initialized is set after initialize returns, so a
     * throwing setup leaves it false.
     */
    public static void init(Context context, DXGlobalInitConfig.Builder builder, boolean debug) {
        DinamicXEngine.initialize(context, builder == null ? null : builder.build());
        if (debug) {
            DXGlobalCenter.isDebug = true;
        }
        initialized = true;
    }

    public static void initV3(Context context, DXGlobalInitConfig.Builder builder, boolean debug) {
        init(context, builder, debug);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
