/*
 * Collects prefetch timing per URL key and reports it to AppMonitor under the page_pha/prefetch
 * point. The constructor registers the pageName and traceId dimensions and the prefetchTime
 * measure. setData fills a per-key map from any thread. commitData, posted to the PHAGlobal
 * handler, reads that map, commits one record and then drops the key. A key with no data when its
 * commit runs produces no record.
 */
package com.taobao.pha.core.prefetch;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefetchMonitorHandler implements IPHAMonitorHandler {

    private static final String DIMENSION_KEY_PAGE_NAME = "pageName";
    private static final String DIMENSION_KEY_TRACE_ID = "traceId";
    private static final String MEASURE_KEY_PREFETCH_TIME = "prefetchTime";
    /**
     * Outer map from URL key to its pending values. Both levels are concurrent maps because
     * setData and commitData can run on different threads.
     */
    private Map<String, Map<String, Object>> mData = new ConcurrentHashMap<>();
    /**
     * Set only after registration succeeds, so a failed registration leaves it false. init is
     * called only from the constructor, so registration is not retried.
     */
    private boolean mInited = false;

    public PrefetchMonitorHandler() {
        init();
    }

    private void init() {
        if (!mInited) {
            try {
                DimensionSet dimensions = DimensionSet.create();
                dimensions.addDimension(DIMENSION_KEY_PAGE_NAME);
                dimensions.addDimension(DIMENSION_KEY_TRACE_ID);
                MeasureSet measures = MeasureSet.create();
                measures.addMeasure(new Measure(MEASURE_KEY_PREFETCH_TIME));
                AppMonitor.register("page_pha", "prefetch",
                        measures, dimensions);
                mInited = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void removeData(final String urlKey){
        mData.remove(urlKey);
    }

    @Override
    public void commitData(final String urlKey) {
        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> map = mData.get(urlKey);
                    if (map == null || map.size() == 0) {
                        return;
                    }
                    DimensionValueSet dimension = DimensionValueSet.create();
                    dimension.setValue(DIMENSION_KEY_PAGE_NAME, urlKey);
                    // traceId is optional. It is added as a dimension only when a non-empty value
                    // was set.
                    String traceId = (String)map.get(DIMENSION_KEY_TRACE_ID);
                    if (!TextUtils.isEmpty(traceId)) {
                        dimension.setValue(DIMENSION_KEY_TRACE_ID, traceId);
                    }
                    // Unboxing throws if prefetchTime was never set or is not a Long. The catch
                    // logs it, and finally still removes the key, so the data is discarded rather
                    // than kept for a later commit.
                    long m = (Long)map.get(MEASURE_KEY_PREFETCH_TIME);
                    MeasureValueSet measure = MeasureValueSet.create();
                    measure.setValue(MEASURE_KEY_PREFETCH_TIME, m);
                    AppMonitor.Stat.commit("page_pha", "prefetch", dimension, measure);
                } catch (Exception e) {
                    LogUtils.loge("Monitor", "commitData exception:"+e.getMessage());
                } finally {
                    removeData(urlKey);
                }
            }
        });
    }

    @Override
    public void setData(String urlKey, String key, Object v) {
        // Double-checked creation under this lock makes two threads that set the first value for
        // the same key share one inner map. Without it, one thread's map could overwrite the
        // other's.
        Map<String, Object> map = mData.get(urlKey);
        if (map == null) {
            synchronized (this) {
                map = mData.get(urlKey);
                if (map == null) {
                    map = new ConcurrentHashMap<String, Object>();
                    mData.put(urlKey, map);
                }
            }
        }
        map.put(key, v);
    }
}
