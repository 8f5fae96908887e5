/*
 * Collects monitoring values per URL key and reports them through AppMonitor. setData can run on
 * any thread and fills a map of measures for each key. commitData moves onto the PHAGlobal handler
 * and reads that key's "nsr_result" and "nsr_result_tm" entries. It commits at most one record for
 * the "page_pha"/"nsr" point, using the key as the dimension, and then removes the key's data in
 * every case. The point is registered once, when the handler is constructed.
 */
package com.taobao.pha.core.nsr;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NSRMonitorHandler implements IPHAMonitorHandler {
    /**
     * Maps each URL key to a map from measure name to value; both levels are concurrent because
     * setData and the posted commit can run on different threads.
     */
    private Map<String, Map<String, Object>> mData = new ConcurrentHashMap<>();
    /**
     * Set only after register succeeds; if register throws, the exception is printed and this
     * stays false.
     */
    private boolean mInited = false;

    public NSRMonitorHandler() {
        init();
    }

    private void init() {
        if (!mInited) {
            try {
                DimensionSet dimensionSet = DimensionSet.create();
                // These dimension and measure names are the ones commitData fills in.
                dimensionSet.addDimension("nsr_url_key");
                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure("nsr_result");
                measureSet.addMeasure("nsr_result_tm");
                AppMonitor.register("page_pha", "nsr", measureSet, dimensionSet);
                mInited = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void removeData(String urlKey) {
        mData.remove(urlKey);
    }

    /*
     * 提交urlKey对应的监控数据并上报。
     */
    @Override
    public void commitData(final String urlKey) {
        // Posting runs the read, the commit and the removal on the PHAGlobal handler rather than
        // on the caller's thread, in order with other work posted there.
        PHAGlobal.instance().handler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    Map<String, Object> data = mData.get(urlKey);
                    // No map, or an empty one, means there is nothing to report; the finally block
                    // still removes the key.
                    if (null == data || data.size() == 0) {
                        return;
                    }
                    DimensionValueSet dimensionValue = DimensionValueSet.create();
                    dimensionValue.setValue("nsr_url_key", urlKey);
                    Object result = data.get("nsr_result");
                    Object resultTm = data.get("nsr_result_tm");
                    // A record is committed only when nsr_result holds an Integer, and
                    // nsr_result_tm is added only when it holds a Long. Example: result 1 with
                    // time 350L commits both measures, while result 1 with time 350 as an Integer
                    // commits only nsr_result.
                    if (result instanceof Integer) {
                        MeasureValueSet measureValue = MeasureValueSet.create();
                        measureValue.setValue("nsr_result", ((Integer) result).intValue());
                        if (resultTm instanceof Long) {
                            measureValue.setValue("nsr_result_tm", ((Long) resultTm).longValue());
                        }
                        AppMonitor.Stat.commit("page_pha", "nsr", dimensionValue, measureValue);
                    }
                } catch (Exception e) {
                    LogUtils.loge("Monitor", "commitData exception:" + e.getMessage());
                } finally {
                    // 提交完成数据后，清除数据。
                    removeData(urlKey);
                }
            }
        });
    }

    /*
     * 设置监控数据，pageUrl为数据所属的key，name为数据的key，object为数据的值。
     */
    @Override
    public void setData(String pageUrl, String name, Object object) {
        // The lock makes get-or-create atomic, so two threads that set the first values for one
        // key share a single inner map instead of one replacing the other. The put itself runs
        // outside the lock, on the concurrent inner map.
        Map<String, Object> map;
        synchronized (mData) {
            map = mData.get(pageUrl);
            if (map == null) {
                map = new ConcurrentHashMap<String, Object>();
                mData.put(pageUrl, map);
            }
        }
        map.put(name, object);
    }
}
