/*
 * Forwards Weex performance and error events to AppMonitor. Before each commit, the "weex"/"load"
 * stat is registered with five dimensions and eight measures; a static flag guards this. A "load"
 * event with performance data is committed as a stat using those same names. The domModule,
 * jsBridge, environment and streamModule types are committed as alarms, and any other type is
 * ignored.
 */
package com.taobao.quatavio.aliweex.adapter.adapter;

import android.content.Context;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.common.WXPerformance;

import java.io.Serializable;
import java.util.Map;

public class WXUserTrackAdapter implements IWXUserTrackAdapter {

    /**
     * Static, so the registration is shared by all instances and happens once per process.
     */
    private static boolean initAppMonitor;

    @Override
    public void commit(Context context, String eventId, String type, WXPerformance wxPerformance, Map<String, Serializable> params) {
        // Runs before any commit, so the "load" schema exists by the time a stat is sent.
        initAppMonitor();
        if ("load".equals(type) && null != wxPerformance) {

            // The dimension and measure names here must match those registered in initAppMonitor
            // exactly.
            AppMonitor.Stat.commit("weex", "load",
                    DimensionValueSet.create()
                            .setValue("bizType", wxPerformance.bizType)
                            .setValue("templateUrl", wxPerformance.templateUrl)
                            .setValue("pageName", wxPerformance.pageName)
                            .setValue("JSLibVersion", wxPerformance.JSLibVersion)
                            .setValue("WXSDKVersion", wxPerformance.WXSDKVersion),
                    MeasureValueSet.create()
                            .setValue("JSTemplateSize", wxPerformance.JSTemplateSize)
                            .setValue("JSLibSize", wxPerformance.JSLibSize)
                            .setValue("communicateTime", wxPerformance.communicateTime)
                            .setValue("screenRenderTime", wxPerformance.screenRenderTime)
                            .setValue("totalTime", wxPerformance.totalTime)
                            .setValue("localReadTime", wxPerformance.localReadTime)
                            .setValue("JSLibInitTime", wxPerformance.JSLibInitTime)
                            .setValue("templateLoadTime", wxPerformance.templateLoadTime)
            );
        } else if ("domModule".equals(type)
                || "jsBridge".equals(type)
                || "environment".equals(type)
                || "streamModule".equals(type)) {
            // For these module types, the presence of a WXPerformance means a failure carrying its
            // errCode and errMsg; a null one is committed as a success.
            if (null != wxPerformance) {
                AppMonitor.Alarm.commitFail("weex", type, "", wxPerformance.errCode, wxPerformance.errMsg);
            } else {
                AppMonitor.Alarm.commitSuccess("weex", type);
            }
        }
    }

    private void initAppMonitor() {
        if (!initAppMonitor) {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("bizType");
            dimensionSet.addDimension("templateUrl");
            dimensionSet.addDimension("pageName");
            dimensionSet.addDimension("JSLibVersion");
            dimensionSet.addDimension("WXSDKVersion");
            AppMonitor.register("weex", "load",
                    MeasureSet.create()
                            .addMeasure(new Measure("JSTemplateSize"))
                            .addMeasure(new Measure("JSLibSize"))
                            .addMeasure(new Measure("communicateTime"))
                            .addMeasure(new Measure("screenRenderTime"))
                            .addMeasure(new Measure("totalTime"))
                            .addMeasure(new Measure("localReadTime"))
                            .addMeasure(new Measure("JSLibInitTime"))
                            .addMeasure(new Measure("templateLoadTime")),
                    dimensionSet);

            // The flag is set only after register returns, so if register throws, the next commit
            // tries the registration again.
            initAppMonitor = true;
        }
    }
}
