/*
 * Chooses once, at class initialisation, whether the pro or the basic parameter holder is used. It
 * does this by testing whether the engine class can be loaded. Each public method then forwards to
 * the chosen holder.
 */
package com.melranix.queen.param;

public class QueenParamHolder {
    private static final String ENGINE_CLASS_NAME = "com.aliyun.android.libqueen.QueenEngine";
    private static final int BASIC_STATE = 1;
    private static final int PRO_STATE = 2;
    private static int engineState = 0;

    /**
     * Caches the result in engineState (0 unknown, 1 basic, 2 pro), so the class lookup runs at
     * most once. Passing false to Class.forName loads the class without initialising it.
     */
    public static boolean detectProEngine() {
        if (engineState == 0) {
            boolean proEngine = false;
            try {
                Class.forName(ENGINE_CLASS_NAME, false, QueenParamHolder.class.getClassLoader());
                proEngine = true;
            } catch (Exception ignored) { }
            engineState = proEngine ? PRO_STATE : BASIC_STATE;
        }
        return engineState == PRO_STATE;
    }

    /**
     * This must stay below the engineState declaration; otherwise engineState's initialiser would
     * run afterwards and reset the cached result to 0.
     */
    private static boolean usePro = detectProEngine();

    public static QueenParam getParam() {
        if (usePro) {
            return QueenParamProHolder.getInstance();
        }
        return QueenParamBasicHolder.getInstance();
    }

    public static void applyParam(QueenParam param) {
        if (usePro) {
            QueenParamProHolder.setInstance(param);
        } else {
            QueenParamBasicHolder.setInstance(param);
        }
    }

    public static void release(Object instance) {
        if (usePro) {
            QueenParamProHolder.releaseInstance();
        } else {
            QueenParamBasicHolder.releaseInstance();
        }
    }

    /**
     * The detailed flag reaches only the pro holder.
     */
    public static void applyObject(Object instance, boolean detailed) {
        if (usePro) {
            QueenParamProHolder.applyBeautyParams(instance, detailed);
        } else {
            QueenParamBasicHolder.applyBeautyParams(instance);
        }
    }

    public static void reset() {
        if (usePro) {
            QueenParamProHolder.releaseInstance();
        } else {
            QueenParamBasicHolder.releaseInstance();
        }
    }
}
