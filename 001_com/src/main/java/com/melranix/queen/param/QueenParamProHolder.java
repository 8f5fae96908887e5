package com.melranix.queen.param;

/**
 * Holds the beauty parameters for the pro engine (com.aliyun.android.libqueen.QueenEngine). It
 * keeps its own shared instance; applying hands the basic beauty values to the engine through
 * {@link QueenParamBasicHolder}, the only parameters this build maps onto the engine.
 */
public class QueenParamProHolder {
    private static QueenParam mInstance;

    /** The shared parameters, made with defaults on first use. */
    public static QueenParam getInstance() {
        if (mInstance == null) {
            mInstance = new QueenParam();
        }
        return mInstance;
    }

    /** Replaces the shared parameters; null makes the next getInstance start afresh. */
    public static void setInstance(QueenParam instance) {
        mInstance = instance;
    }

    public static void applyBeautyParams(Object engine) {
        applyBeautyParams(engine, false);
    }

    /** Applies the parameters to the engine; detailed asks for every group, not only changed ones. */
    public static void applyBeautyParams(Object engine, boolean detailed) {
        QueenParam param = getInstance();
        if (param.basicBeauty != null) {
            QueenParamBasicHolder.setInstance(param);
            QueenParamBasicHolder.applyBeautyParams(engine);
        }
    }

    public static void releaseInstance() {
        mInstance = null;
    }
}
