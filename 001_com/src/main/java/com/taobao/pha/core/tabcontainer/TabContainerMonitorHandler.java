/*
 * Collects measurements per key in memory and reports them as one AppMonitor stat for each key.
 * The constructor registers the "page_pha" / tab_frame metric with one dimension and two measures.
 * setData gathers name/value pairs under a key, and commitData later reads fs_time and
 * render_result for that key on the PHAGlobal handler, commits them and drops the key's data.
 * mData is the shared state: setData writes it on the caller's thread and the posted runnable
 * reads and removes from it.
 */
package com.taobao.pha.core.tabcontainer;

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

public class TabContainerMonitorHandler implements IPHAMonitorHandler {

    /**
     * Name of the single dimension; commitData stores the commit key itself under it.
     */
    static final String DIMENSION_URL_KEY = "url_key";
    static final String MEASURE_PAGE_FS_TIME = "fs_time";
    static final String MEASURE_PAGE_RENDER_RESULT = "render_result";
    private static final String KEY_MONITOR = "tab_frame";

    /**
     * Outer map is keyed by the commit key and inner maps by measure name; both are concurrent
     * because setData and the posted commit can touch them from different threads.
     */
    private Map<String, Map<String, Object>> mData = new ConcurrentHashMap<>();
    /**
     * Becomes true only after registration returns without throwing.
     */
    private boolean mInited = false;

    public TabContainerMonitorHandler() {
        init();
    }

    /**
     * Registration declares the module, point and names that Stat.commit later uses; a failure is
     * printed and swallowed, leaving mInited false.
     */
    private void init() {
        if (mInited) {
            return;
        }
        try {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(DIMENSION_URL_KEY);
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(MEASURE_PAGE_FS_TIME);
            measureSet.addMeasure(MEASURE_PAGE_RENDER_RESULT);
            AppMonitor.register("page_pha", KEY_MONITOR, measureSet, dimensionSet);
            mInited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeData(String key) {
        mData.remove(key);
    }

    @Override
    public void commitData(final String key) {
        // The work runs later on the handler, so values set for the key between this call and the
        // run are included in the commit.
        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> dataMap = mData.get(key);
                    // A key with nothing recorded commits nothing, but the finally block still
                    // removes it.
                    if (dataMap == null || dataMap.size() == 0) {
                        return;
                    }
                    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                    dimensionValueSet.setValue(DIMENSION_URL_KEY, key);
                    MeasureValueSet measureValueSet = MeasureValueSet.create();
                    // fs_time is accepted as Long or Integer, e.g. setData(key, "fs_time", 1200L);
                    // any other type is left out of the commit.
                    Object o1 = dataMap.get(MEASURE_PAGE_FS_TIME);
                    if (o1 instanceof Long) {
                        measureValueSet.setValue(MEASURE_PAGE_FS_TIME, (long)o1);
                    } else if (o1 instanceof Integer) {
                        measureValueSet.setValue(MEASURE_PAGE_FS_TIME, (int)o1);
                    }
                    Object o2 = dataMap.get(MEASURE_PAGE_RENDER_RESULT);
                    // render_result is committed only when it was stored as an Integer.
                    if (o2 instanceof Integer) {
                        measureValueSet.setValue(MEASURE_PAGE_RENDER_RESULT , (int)o2);
                    }
                    AppMonitor.Stat.commit("page_pha", KEY_MONITOR, dimensionValueSet, measureValueSet);
                } catch (Exception e) {
                    LogUtils.loge("Monitor", "commitData exception:" + e.getMessage());

                } finally {
                    // Runs on success, failure and early return, so each batch of setData values
                    // for a key is reported at most once and the next setData starts a fresh map.
                    removeData(key);
                }
            }
        });

    }

    @Override
    public void setData(String key, String name, Object value) {
        Map<String, Object> map;
        // The lock makes check-then-create atomic, so two first calls for the same key cannot each
        // install a map and lose a value; a later value for the same name overwrites the earlier
        // one.
        synchronized (mData) {
            map = mData.get(key);
            if (map == null) {
                map = new ConcurrentHashMap<String, Object>();
                mData.put(key, map);
            }
        }
        map.put(name, value);
    }

}
