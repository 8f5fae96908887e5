/*
 * Collects monitor data per module in the shared AppMonitorData map and sends it to AppMonitor on
 * request. addMeasureValue and addDimensionValue store [name, value] pairs under the module, and
 * endMeasureValue turns the time since beginMeasureValue into a measure, tracked through
 * AppMonitorMeasureData. submitMonitorData reads a module's stored pairs and registers the module
 * and monitor point once through registerStatData, tracked in AppMonitorSet. It then commits the
 * values through commitStatData and reports 1 or 0 to the callback. Stored data stays until
 * clearMonitorData removes it.
 */
package com.taobao.quatavio.appmonitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.quatavio.utils.LaunchLog;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppMonitorManager {

    /**
     * 为监控设置MEASURES数据
     */
    public static void addMeasureValue(String name,String value,String module,String point){
        // All four arguments must be non-null or the call does nothing. The module entry, with its
        // monitorPoint, is made on the first add for that module; a later call with another point
        // keeps the first point.
        if (name!=null&&value!=null&&module!=null&&point!=null){
            try {
                HashMap datas=AppMonitorData.getInstance();
                HashMap datas2=(HashMap) datas.get(module);
                if(datas2==null){
                    datas2=new HashMap();
                    datas2.put("module",module);
                    datas2.put("monitorPoint",point);
                    datas.put(module,datas2);
                }
                // measures is a HashSet of two-element lists, so the order in which pairs are sent
                // later is not the order they were added.
                HashSet mSets =(HashSet) datas2.get("measures");
                if(mSets==null){
                    mSets=new HashSet();
                    datas2.put("measures",mSets);
                }
                // Each entry is a [name, value] list. An earlier pair with the same name is
                // replaced, so only the latest value is kept.
                removePair(mSets,name);
                ArrayList mInsert=new ArrayList();
                mInsert.add(name);
                mInsert.add(value);
                mSets.add(mInsert);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Removes the [name, value] pair stored under name, if any.
     */
    private static void removePair(HashSet pairs,String name){
        Iterator it=pairs.iterator();
        while(it.hasNext()){
            // Every matching pair is removed, not only the first. name is never null here, so a
            // pair with a null name just fails the test.
            if(name.equals(((ArrayList) it.next()).get(0))){
                it.remove();
            }
        }
    }

    /**
     * 为监控设置DEMENSIONS数据
     */
    public static void addDimensionValue(String name,String value,String module,String point){

        if (name!=null&&value!=null&&module!=null&&point!=null){
            try {
                HashMap datas=AppMonitorData.getInstance();
                HashMap datas2=(HashMap) datas.get(module);
                if(datas2==null){
                    datas2=new HashMap();
                    datas2.put("module",module);
                    datas2.put("monitorPoint",point);
                    datas.put(module,datas2);
                }
                // Same layout as measures, under the dimensions key of the same module entry, so
                // both kinds share the module's single monitorPoint.
                HashSet mSets =(HashSet) datas2.get("dimensions");
                if(mSets==null){
                    mSets=new HashSet();
                    datas2.put("dimensions",mSets);
                }
                removePair(mSets,name);
                ArrayList mInsert=new ArrayList();
                mInsert.add(name);
                mInsert.add(value);
                mSets.add(mInsert);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * 记录开始时间
     */
    public static void beginMeasureValue(String name,String module,String point){
        if (name!=null&&module!=null&&point!=null){
            try {
                // The point argument is not used; the start time is keyed by module followed by
                // name, for example home and load give homeload. A second begin before end
                // overwrites the earlier start.
                long now=System.currentTimeMillis();
                String key=module+name;
                HashMap datas=AppMonitorMeasureData.getInstance();
                datas.put(key,now);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * 记录结束时间
     */
    public static void endMeasureValue(String name,String module,String point){
        if (name!=null&&module!=null&&point!=null){
            try {
                long now=System.currentTimeMillis();
                String key=module+name;
                HashMap datas=AppMonitorMeasureData.getInstance();
                if(datas.get(key)!=null){
                    // Example: begin at 1000 ms and end at 1250 ms store the measure "250". With
                    // no earlier time, or an end in the same millisecond, nothing is recorded.
                    long begin=(Long)datas.get(key);
                    if(now>begin){
                        addMeasureValue(name,(now-begin)+"",module,point);
                        datas.remove(key);
                    }
                }
                // The key always ends up holding this end time, so a later end without a new begin
                // measures from here.
                datas.put(key,now);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交监控数据
     */
    public static void submitMonitorData(String module, final JSCallback callback){
        try {
            LaunchLog.log("submitMonitorData has been invoked by weex ");
            // A null module, or a module with no data, reports 0 to the callback.
            if(getMonitorData(module)==null){
                if(callback!=null){
                    callback.invoke(0);
                }
                return;
            }
            if(module!=null){
                LaunchLog.log("submitMonitorData has been invoked by weex and go on ");
                final HashMap datas=getMonitorData(module);
                if(datas!=null){
                    LaunchLog.log("submitMonitorData has been invoked by weex and go on 11111");
                    final HashSet dimensions=(HashSet)datas.get("dimensions");
                    // A module that has measures but no dimension set makes this size call throw,
                    // and the catch reports 0; a missing measure set fails the same way at its
                    // iterator.
                    LaunchLog.log("submitMonitorData dimensions size is :"+dimensions.size());
                    // Only the names go into registration; the full pairs are sent later with the
                    // commit.
                    final ArrayList dimensionNames=new ArrayList();
                    Iterator it = dimensions.iterator();
                    while(it.hasNext()){
                        LaunchLog.log("submitMonitorData has been invoked by weex and go on 22222");
                        ArrayList list=(ArrayList) it.next();
                        if (list.get(0)!=null){
                            dimensionNames.add(list.get(0));
                            LaunchLog.log("submitMonitorData dimensions is :"+(String)list.get(0));
                        }
                    }
                    final HashSet measures=(HashSet)datas.get("measures");
                    final ArrayList measureNames=new ArrayList();
                    it=measures.iterator();
                    while(it.hasNext()){
                        ArrayList list=(ArrayList) it.next();
                        if (list.get(0)!=null){
                            measureNames.add(list.get(0));
                            LaunchLog.log("submitMonitorData measureNames is :"+(String)list.get(0));
                        }
                    }
                    // Registration JSON holds module, monitorPoint, and the dimension and measure
                    // name lists when they are not empty. If the measure list is empty,
                    // registerStatData finds no measures array and reports 0.
                    HashMap dimensionObjects=new HashMap();
                    if(datas.get("module")!=null){
                        dimensionObjects.put("module",datas.get("module"));
                    }
                    if(datas.get("monitorPoint")!=null){
                        dimensionObjects.put("monitorPoint",datas.get("monitorPoint"));
                    }
                    if(dimensionNames.size()>0){
                        dimensionObjects.put("dimensions",dimensionNames);
                    }
                    if(measureNames.size()>0){
                        dimensionObjects.put("measures",measureNames);
                    }
                    // registerStatData and commitStatData call their callbacks before returning,
                    // so the whole chain runs on the calling thread before this method returns.
                    registerStatData(new JSONObject(dimensionObjects).toString(), new JSCallback() {
                        @Override
                        public void invokeAndKeepAlive(Object result) {

                        }

                        @Override
                        public void invoke(Object result) {
                            // Only a result of 1 goes on to commit. Example: measure load=250 and
                            // dimension net=wifi under module home and point page commit as
                            // measureValues [[load, 250]] and dimensionValues [[net, wifi]].
                            if (((Integer)result)==1){
                                HashMap dimensionValues=new HashMap();
                                if(datas.get("module")!=null){
                                    dimensionValues.put("module",datas.get("module"));
                                }
                                if(datas.get("monitorPoint")!=null){
                                    dimensionValues.put("monitorPoint",datas.get("monitorPoint"));
                                }
                                if(dimensionNames.size()>0){
                                    dimensionValues.put("dimensionValues",dimensions);
                                }
                                if(measureNames.size()>0){
                                    dimensionValues.put("measureValues",measures);
                                }
                                commitStatData(new JSONObject(dimensionValues).toString(), new JSCallback() {
                                    @Override
                                    public void invokeAndKeepAlive(Object commitResult) {

                                    }

                                    @Override
                                    public void invoke(Object commitResult) {
                                        // The caller gets 1 only when registration and commit both
                                        // return 1. The module's data is kept either way.
                                        if (((Integer)commitResult)==1){
                                            if(callback!=null){
                                                callback.invoke(1);
                                            }
                                        }else{
                                            if(callback!=null){
                                                callback.invoke(0);
                                            }
                                        }
                                    }
                                });
                            }else{
                                if(callback!=null){
                                    callback.invoke(0);
                                }
                            }
                        }
                    });
                }
            }

        }
        catch (Exception e){
            if(callback!=null){
                callback.invoke(0);
            }
            LaunchLog.log("submitMonitorData excepton is :"+e);
            e.printStackTrace();
        }

    }

    /**
     * 获取监控数据
     */
    public static HashMap getMonitorData(String module){
        HashMap result=null;
        try {
            // Null for a null or unknown module; a stored value that is not a HashMap throws a
            // cast error, which is printed and also gives null.
            result = module==null?null:(HashMap) AppMonitorData.getInstance().get(module);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 清除监控数据
     */
    public static void clearMonitorData(String module){
        try {
            if(module!=null){
                // Drops the module's point and both pair sets. The AppMonitorSet registration
                // stays, so the next submit for the same module and point skips registering; start
                // times in AppMonitorMeasureData also stay.
                AppMonitorData.getInstance().remove(module);
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON with string module and monitorPoint, an optional dimensions array of names and
     * a required measures array of names. callback must be non-null; it gets 1 on success or on an
     * earlier registration and 0 on any failure.
     */
    public static void registerStatData(String jsonStr, JSCallback callback){
        try {
            JSONObject jsonObject=new JSONObject(jsonStr);
            String module=jsonObject.getString("module");
            String monitorPoint=jsonObject.getString("monitorPoint");
            // Each module and point pair is registered once per process; a later call with other
            // names returns 1 without changing the registration.
            if(AppMonitorSet.getInstance().contains(module+monitorPoint)){
                callback.invoke(1);
                return;
            }
            JSONArray dimensions= jsonObject.optJSONArray("dimensions");
            JSONArray measures= jsonObject.getJSONArray("measures");
            DimensionSet dimensionSet=null;
            if(dimensions!=null){
                dimensionSet=DimensionSet.create();
                for(int i=0;i<dimensions.length();i++){
                    String dimension=dimensions.getString(i);
                    dimensionSet.addDimension(dimension);
                }
            }
            MeasureSet measureSet=MeasureSet.create();
            for(int i=0;i<measures.length();i++){
                String measure=measures.getString(i);
                measureSet.addMeasure(measure);
            }
            if(dimensionSet!=null){
                AppMonitor.register(module,monitorPoint,measureSet,dimensionSet);
            }else{
                AppMonitor.register(module,monitorPoint,measureSet);
            }
            AppMonitorSet.getInstance().add(module+monitorPoint);
            callback.invoke(1);
        }
        catch (Exception e){
            e.printStackTrace();
            callback.invoke(0);
        }
    }

    /**
     * Expects module, monitorPoint, an optional dimensionValues array of [name, value] pairs and a
     * required measureValues array of [name, number] pairs; it does not check that the point was
     * registered.
     */
    public static void commitStatData(String jsonStr,JSCallback callback){
        try {
            JSONObject jsonObject=new JSONObject(jsonStr);
            JSONArray dimensions= jsonObject.optJSONArray("dimensionValues");
            JSONArray measures= jsonObject.getJSONArray("measureValues");
            String module=jsonObject.getString("module");
            String monitorPoint=jsonObject.getString("monitorPoint");
            DimensionValueSet dValueSet=null;
            if(dimensions!=null){
                dValueSet=DimensionValueSet.create();
                for(int i=0;i<dimensions.length();i++){
                    JSONArray dimension=dimensions.getJSONArray(i);
                    dValueSet.setValue(dimension.getString(0),dimension.getString(1));
                }

            }
            MeasureValueSet measureSet=MeasureValueSet.create();
            for(int i=0;i<measures.length();i++){
                JSONArray measure=measures.getJSONArray(i);
                // getDouble also converts numeric strings, so the stored "250" becomes 250.0; a
                // value that is not a number throws and the callback gets 0.
                measureSet.setValue(measure.getString(0),measure.getDouble(1));

            }
            // With no dimensionValues the dimension set passed is null.
            AppMonitor.Stat.commit(module,monitorPoint,dValueSet,measureSet);
            callback.invoke(1);
        }
        catch (Exception e){
            callback.invoke(0);
            e.printStackTrace();
        }
    }
}
