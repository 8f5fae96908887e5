/*
 * Thin wrappers that register monitoring points with AppMonitor and commit measure and dimension
 * values to them. Both methods catch any Throwable and log it, so monitoring failures never
 * propagate to the caller. A debug line is logged only after a call succeeds.
 */
package com.taobao.tao.remotebusiness.util;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;
import java.util.Set;

import mtopsdk.common.util.TBSdkLog;

public class StatisticsTool {
	private static final String TAG="mtop.rb-StatisticsTool";
	
    /**
     * Module and monitor-point names that callers can pass to onRegister and onCommit.
     */
    public static final String STATS_MODULE_MTOPRB="mtoprb";
    public static final String STATS_MONITOR_POINT_SESSION_INVALID="SessionInvalid";
    
	public static void onRegister(String module,String monitorPoint,Set<String> measureNames,Set<String> dimensionNames,boolean isCommitDetail){
		try{
			// A null measureNames registers no measure set, while the dimension set is always
			// built from dimensionNames.
			AppMonitor.a(module,monitorPoint,measureNames!=null?MeasureSet.create(measureNames):null,DimensionSet.create(dimensionNames),isCommitDetail);
			if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
				TBSdkLog.d(TAG,"onRegister called. module="+module+",monitorPoint="+monitorPoint);
			}
		}catch(Throwable tt){
			TBSdkLog.e(TAG,"call appmonitor register failed.",tt);
		}
	}
	
	public static void onCommit(String module,String monitorPoint,Map<String,Double> measureValues,Map<String,String> dimensionValues){
		try{
			DimensionValueSet dimensionValueSet = DimensionValueSet.create();
			// The dimension map is handed over as a whole, while measures below are copied entry
			// by entry.
			dimensionValueSet.setMap(dimensionValues);
			MeasureValueSet measureValueSet=null;
			// A null measure map commits a null measure set, so only the dimensions are recorded.
			if(measureValues != null){
				measureValueSet = MeasureValueSet.create();
				for(Map.Entry<String,Double> measureValue : measureValues.entrySet()){
					measureValueSet.setValue(measureValue.getKey(), measureValue.getValue());
				}
			}
			AppMonitor.Stat.a(module, monitorPoint, dimensionValueSet, measureValueSet);
			if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
				TBSdkLog.d(TAG,"onCommit called. module="+module+",monitorPoint="+monitorPoint);
			}
		}catch(Throwable tt){
			TBSdkLog.e(TAG,"call appmonitor Stat.commit failed.",tt);
		}
	}

}
