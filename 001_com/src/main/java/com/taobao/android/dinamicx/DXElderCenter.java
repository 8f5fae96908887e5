/*
 * Scales text sizes for elder mode: both adjustedConvertTextSize variants return the size
 * unchanged unless elderInterface reports elder mode, then apply either the strategy from the
 * runtime context's engine config or the global strategy. A missing interface or strategy leaves
 * the size as given.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.config.DXConfigCenter;

import java.util.ArrayList;

/**
 * DXElder 中心化，调用
 */
public class DXElderCenter {

    static DXElderStrategy globalElderTextSizeStrategy;
    static IDXElderInterface elderInterface;
    static ArrayList<String> whitelistUsers;

    /**
     * 是否是老年人模式
     */
    public static float adjustedConvertTextSize(DXRuntimeContext runtimeContext, float originTextSize) {
        if (!DXElderCenter.isElder()) {
            return originTextSize;
        }
        return elderConvertTextSize(runtimeContext, originTextSize);

    }

    public static float elderConvertTextSize(DXRuntimeContext runtimeContext, float originTextSize) {
        // runtimeContext must not be null, since getConfig is called on it directly; a null config
        // or strategy returns the size unchanged.
        DXElderStrategy strategy = getDXElderTextSizeStrategy(runtimeContext.getConfig());
        if (strategy == null) {
            return originTextSize;
        }
        return strategy.convertTextSize(originTextSize);
    }

    /**
     * 获取计算的策略，如果策略为空，直接不计算
     */
    private static DXElderStrategy getDXElderTextSizeStrategy(DXEngineConfig config) {
        if (config == null) {
            return null;
        }
        return config.getDxElderStrategy();
    }

    public static boolean isElder() {
        if (DXElderCenter.elderInterface == null) {
            return false;
        }
        return DXElderCenter.elderInterface.isElder();
    }

    /**
     * 用来区分是否在灰度用户
     */
    public static boolean isInWhitelistUsers(String userId) {
        // Delegates to DXConfigCenter; the whitelistUsers field is not read here.
        return DXConfigCenter.isInWhitelistUsers(userId);
    }

    /**
     * 是否是老年人模式(采用全局策略）
     */
    public static float adjustedConvertTextSize(float originTextSize) {
        if (!DXElderCenter.isElder()) {
            return originTextSize;
        }
        return elderConvertTextSize(originTextSize);

    }

    public static float elderConvertTextSize(float originTextSize) {
        // Unlike the runtime variant, this uses the process-wide strategy rather than one from an
        // engine config.
        if (DXElderCenter.globalElderTextSizeStrategy == null) {
            return originTextSize;
        }
        return globalElderTextSizeStrategy.convertTextSize(originTextSize);
    }
}
