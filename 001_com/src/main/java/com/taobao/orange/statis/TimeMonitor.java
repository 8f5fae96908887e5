/*
 * Reports to AppMonitor how many seconds passed between a file's creation and the moment it took
 * effect. register defines the index and config measure points. commit records one value for the
 * index point, with no dimension, or for the config point, tagged with config_name. Each instance
 * commits at most once.
 */
package com.taobao.orange.statis;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.orange.util.OLog;
import com.taobao.verify.Verifier;

/**
 * @Description: 耗时监控
 * @Const String: APP_MONITOR_POINT_INDEX_TIME 表示索引文件检测点
 * @Const String: APP_MONITOR_POINT_CONFIG_TIME 表示配置文件检测点
 * @Const String: TAG 表示标签
 * @Params: boolean isCommitted 表示commit标识
 * @Params: public String config_name 表示配置名
 * @Params: public long effective_time 表示耗时
 */
public class TimeMonitor {
    public static final String APP_MONITOR_POINT_INDEX_TIME = "index_effective_time";
    public static final String APP_MONITOR_POINT_CONFIG_TIME = "config_effective_time";
    private static final String TAG = "TimeMonitor";
    /**
     * Once true, later commit calls return at once.
     */
    private boolean isCommitted = false;

    public String config_name = "";
    public long effective_time = 0;

    public TimeMonitor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * @Description: 注册检测点
     * @Param: []
     * @Return: void
     */
    public static void register() {
        //config_name
        DimensionSet configDimensionSet = DimensionSet.create();
        configDimensionSet.addDimension("config_name");
        //effective_time
        MeasureSet indexMeasureSet = MeasureSet.create();
        // The last bound is 3600*24*30, which is 2,592,000 seconds, or 30 days.
        indexMeasureSet.addMeasure(new Measure("effective_time", Double.valueOf(0), Double.valueOf(0), Double.valueOf(3600 * 24 * 30)));
        MeasureSet configMeasureSet = MeasureSet.create();
        configMeasureSet.addMeasure(new Measure("effective_time", Double.valueOf(0), Double.valueOf(0), Double.valueOf(3600 * 24 * 30)));

        // 索引文件创建检测点，不需要DimensionSet 指定为null。
        AppMonitor.a("OrangeConfig", APP_MONITOR_POINT_INDEX_TIME, indexMeasureSet, null, true);
        // 配置文件创建检测点
        AppMonitor.a("OrangeConfig", APP_MONITOR_POINT_CONFIG_TIME, configMeasureSet, configDimensionSet, true);
    }

    /**
     * @Description: commit数据
     * @Param: [isIndex, createTime]
     * @Return: void
     */
    public void commit(boolean isIndex, long createTime) {
        // Repeated calls do nothing after the first commit.
        if (isCommitted) {
            return;
        }
        // A non-positive createTime is rejected without setting isCommitted, so a later call with
        // a valid time can still commit.
        if (createTime <= 0) {
            OLog.e(TAG, "commit fail createTime is 0");
            return;
        }
        // Set before the try, so a send that throws still counts as committed.
        isCommitted = true;
        try {
            //effective_time单位为s
            effective_time = (System.currentTimeMillis() - createTime) / 1000;
            //存储
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("effective_time", effective_time);
            if (isIndex) {
                // 索引文件注册时不需要DimensionSet指定为null。
                AppMonitor.Stat.a("OrangeConfig", APP_MONITOR_POINT_INDEX_TIME, null, measureValueSet);
            } else {
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                // config_name is "" unless the caller set it before commit.
                dimensionValueSet.setValue("config_name", config_name);
                AppMonitor.Stat.a("OrangeConfig", APP_MONITOR_POINT_CONFIG_TIME, dimensionValueSet, measureValueSet);
            }
            //log
            OLog.d(TAG, "commit", "isIndex", isIndex, "effective_time", effective_time, "config_name", config_name);
        } catch (Throwable e) {
            // Any Throwable from reporting is logged and not propagated.
            OLog.e(TAG, "commit", e);
        }
    }
}
