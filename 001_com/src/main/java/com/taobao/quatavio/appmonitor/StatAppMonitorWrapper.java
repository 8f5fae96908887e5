/*
 * Converts plain dimension and measure maps into AppMonitor model sets and forwards registrations
 * and commits, guarded by one process-wide validity flag. All calls go through a lazily created
 * singleton, so every helper shares that flag. Any Throwable from conversion or from AppMonitor is
 * caught and only logged, when error logging is enabled, so stat failures never reach callers.
 */
package com.taobao.quatavio.appmonitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mtopsdk.common.util.TBSdkLog;

public class StatAppMonitorWrapper{

    private static final String TAG = "StatAppMonitorHelper";

    private static StatAppMonitorWrapper instance;
    /**
     * When false, onCommit and onRegister return at once without touching AppMonitor.
     */
    private boolean isAppMonitorValid = true;

    private StatAppMonitorWrapper(){
    }

    public static StatAppMonitorWrapper getInstance(){
        if(instance == null){
            instance = new StatAppMonitorWrapper();
        }
        return instance;
    }

    public void onCommit(String module, String point, Map<String,String> dimensionMap, Map<String,Double> measureDoubleMap){
        if(!isAppMonitorValid) {
            return;
        }
        try {
            DimensionValueSet dimSet = null;
            // A null map is passed on as a null set rather than an empty one.
            if (dimensionMap != null) {
                dimSet = DimensionValueSet.create();
                dimSet.setMap(dimensionMap);
            }
            MeasureValueSet measureSet = null;
            if (measureDoubleMap != null) {
                measureSet = MeasureValueSet.create();

                Iterator iterator = measureDoubleMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    // A null value throws here, which drops the whole commit via the catch below.
                    Double value = (Double) entry.getValue();
                    measureSet.setValue(key, value.doubleValue());
                }
            }
            AppMonitor.Stat.commit(module, point, dimSet, measureSet);
        }catch (Throwable e){
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, "call AppMonitor.onCommit error.", e);
            }
        }
    }

    public void onRegister(String module, String point, Set<String> dimensionSet, Set<String> measureSet, boolean isCommitDetail){
        if(!isAppMonitorValid) {
            return;
        }
        try{
            DimensionSet dset = null;
            if (dimensionSet != null) {
                // These are sets of names only; BaseStatHelper builds them from the commit maps'
                // keys.
                dset = DimensionSet.create(dimensionSet);
            }
            MeasureSet mset = null;
            if (measureSet != null) {
                mset = MeasureSet.create(measureSet);
            }

            // AppMonitor.register takes measures before dimensions, the reverse of this method's
            // parameter order.
            AppMonitor.register(module, point, mset, dset, isCommitDetail);

        }catch (Throwable e){
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, "call AppMonitor.register error.", e);
            }
        }
    }

    public void setAppMonitorValid(boolean appMonitorValid) {
        isAppMonitorValid = appMonitorValid;
    }
}
