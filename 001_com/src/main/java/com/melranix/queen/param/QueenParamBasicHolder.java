/*
 * Lazily creates one shared QueenParam and swaps its basic beauty record for a preset, then pushes
 * that preset's skin values into one of two engine classes. The engine is passed as Object; the
 * class picked by QueenParamHolder.detectProEngine() must match its runtime type, or the cast
 * throws ClassCastException. Nothing is synchronized, so two threads calling getInstance at once
 * can each build an instance.
 */
package com.melranix.queen.param;

import com.aliyun.android.libqueen.aiobasic.QueenEngine;

/**
 * 基础美颜参数的统一持有者
 */
public class QueenParamBasicHolder {

    private static QueenParam mInstance;

    /**
     * The first call builds the instance. After setInstance(null), the next call builds a new one
     * with the defaults again.
     */
    public static QueenParam getInstance() {
        if (mInstance == null) {
            mInstance = new QueenParam();
            //init basic beauty params
            mInstance.basicBeauty = createDefaultBasicBeauty();
        }
        return mInstance;
    }

    private static QueenParam.BasicBeautyRecord createDefaultBasicBeauty() {
        // Built with id 1, unlike the id 0 that QueenParam gives its own default record.
        QueenParam.BasicBeautyRecord basicBeautyParams = new QueenParam.BasicBeautyRecord(1);
        basicBeautyParams.enableSkinBuffing = true;
        basicBeautyParams.skinWhitingParam = 0.36f;
        basicBeautyParams.skinBuffingParam = 0.68f;
        basicBeautyParams.skinSharpenParam = 0.13f;
        basicBeautyParams.skinRedParam = 0.25f;
        return basicBeautyParams;
    }

    public static void setInstance(QueenParam instance) {
        QueenParamBasicHolder.mInstance = instance;
    }

    public static void applyBeautyParams(Object engine) {

        boolean isNewEngine = QueenParamHolder.detectProEngine();

        if (isNewEngine) {
            applyBeautyParamsNew(engine);
        } else {
            applyBeautyParamsLegacy(engine);
        }
    }

    private static void applyBeautyParamsLegacy(Object engineLegacy) {

        QueenEngine engine = (QueenEngine) engineLegacy;
        QueenParam.BasicBeautyRecord basicBeauty = getInstance().basicBeauty;
        boolean open = basicBeauty.enableSkinBuffing;
        // One enable flag drives both enableBeautyType calls, and the values are pushed even when
        // that flag is off.
        engine.enableBeautyType(4, open);
        engine.setBeautyParam(3, basicBeauty.skinWhitingParam);
        engine.setBeautyParam(14, basicBeauty.skinRedParam);
        engine.enableBeautyType(0, open, 2);
        engine.setBeautyParam(1, basicBeauty.skinBuffingParam);
        engine.setBeautyParam(2, basicBeauty.skinSharpenParam);

    }

    private static void applyBeautyParamsNew(Object engineNew) {

        com.aliyun.android.libqueen.QueenEngine engine = (com.aliyun.android.libqueen.QueenEngine) engineNew;
        QueenParam.BasicBeautyRecord basicBeauty = getInstance().basicBeauty;
        boolean open = basicBeauty.enableSkinBuffing;
        engine.enableBeautyType(4, open);
        engine.setBeautyParam(3, basicBeauty.skinWhitingParam);
        engine.setBeautyParam(14, basicBeauty.skinRedParam);

        engine.enableBeautyType(0, open, 2);
        engine.setBeautyParam(1, basicBeauty.skinBuffingParam);
        engine.setBeautyParam(2, basicBeauty.skinSharpenParam);
    }

    /**
     * 释放当前参数
     */
    public static void releaseInstance() {
        // Keeps the instance and resets only its algorithm records; getInstance afterwards returns
        // the same object.
        if (null == mInstance) {
            return;
        }
        mInstance.release();
    }
}
