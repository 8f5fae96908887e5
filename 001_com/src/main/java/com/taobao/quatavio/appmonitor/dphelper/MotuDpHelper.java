/*
 * Supplies BaseStatHelper with a module and event name fixed at construction. It returns the
 * inherited dimension and measure maps unchanged as the values to commit.
 */
package com.taobao.quatavio.appmonitor.dphelper;

import com.taobao.quatavio.appmonitor.BaseStatHelper;

import java.util.Map;

public class MotuDpHelper extends BaseStatHelper {

    private String mStatPoint = "normal";
    private String mStatModule = "normalModule";

    /**
     * @param statModule 模块名
     * @param statPoint  统计事件名
     */
    public MotuDpHelper(String statModule, String statPoint) {
        super();
        this.mStatPoint = statPoint;
        this.mStatModule = statModule;
    }

    @Override
    protected Map<String, String> createCommitDimensions() {
        return this.mDimensionMap;
    }

    @Override
    protected Map<String, Double> createCommitMeasures() {
        return this.mMeasureMap;
    }

    @Override
    protected String determineStatModule() {
        // If the constructor was given a null module, this falls back to "normalModule", so it
        // never returns null.
        return mStatModule == null ? "normalModule" : mStatModule;
    }

    /**
     * 设定统计事件
     * 此处采用构造函数注入的方式赋值
     *
     * @return String对象作为统计事件的名称
     */

    @Override
    protected String determineStatPoint() {
        // Same null fallback as the module, using "normal".
        return mStatPoint == null ? "normal" : mStatPoint;
    }
}
