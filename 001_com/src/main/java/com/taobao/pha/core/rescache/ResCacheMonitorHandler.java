/*
 * Collects per-page timing values keyed by URL and submits them to AppMonitor under
 * "page_pha"/"rescache" with a pageName dimension. setData adds values into a nested map for the
 * URL. commitData later posts a task to PHAGlobal's handler that sends that URL's values and then
 * discards them.
 */
package com.taobao.pha.core.rescache;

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

public class ResCacheMonitorHandler implements IPHAMonitorHandler {

  /**
   * Outer key is the page URL; the inner map is measure name to value. Both levels are concurrent
   * maps because setData and the posted commit task can run on different threads.
   */
  private Map<String, Map<String, Object>> mData = new ConcurrentHashMap<>();

  /**
   * Each of these names is registered as a measure once, in init.
   */
  private final String[] mKeys = new String[]{
      KEY_REQUEST_ALL_PKGS_TIME, KEY_PROCESS_CACHE_ALL_TIME,
      KEY_MEM_CACHE_RATIO, KEY_ZCACHE_RATIO, KEY_NETWORK_RATIO, KEY_DISK_CACHE_RATIO,
      KEY_FSMTOP_TIME, KEY_FSMODULE_CACHE_TIME, KEY_FSMODULE_EXECUTE_TIME,
      KEY_FSMODULE_DATA_MANAGE_TIME, KEY_FSRENDER_TIME, KEY_FSALL_TIME,
      KEY_FSBUNDLE_EXEC_TIME, KEY_FSBUNDLE_NETWORK_TIME, KEY_FSBUNDLE_RENDER_TIME};

  /**
   * Stays false if registration threw, so that failure is only printed.
   */
  private boolean mInited = false;

  public ResCacheMonitorHandler() {
    init();
  }

  private void init() {
    if (!mInited) {
      try {
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension(DIMENSION_KEY_PAGE_NAME);

        MeasureSet measures = MeasureSet.create();
        for (String key : mKeys) {
          measures.addMeasure(new Measure(key));
        }

        // Registration must happen before any commit under the same module and point names.
        AppMonitor.register("page_pha", "rescache", measures, dimensions);
        mInited = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static final String KEY_REQUEST_ALL_PKGS_TIME = "cacheRequestAllPkgsTime";
  public static final String KEY_PROCESS_CACHE_ALL_TIME = "cacheProcessAllTime";
  public static final String KEY_MEM_CACHE_RATIO = "cacheMemRatio"; // cache内存命中率
  public static final String KEY_ZCACHE_RATIO = "cacheZcacheRatio"; // zcache命中率
  public static final String KEY_NETWORK_RATIO = "cacheNetworkRatio"; // 网络请求率
  public static final String KEY_DISK_CACHE_RATIO = "cacheDiskCacheRatio"; // disk查询率

  public static final String KEY_FSMTOP_TIME = "fsMtopTime";
  public static final String KEY_FSMODULE_CACHE_TIME = "fsModuleCacheTime";
  public static final String KEY_FSMODULE_EXECUTE_TIME = "fsModuleExecuteTime";
  public static final String KEY_FSMODULE_DATA_MANAGE_TIME = "fsModuleDataManageTime";
  public static final String KEY_FSRENDER_TIME = "fsRenderTime";
  public static final String KEY_FSALL_TIME = "fsAllTime";

  public static final String KEY_FSBUNDLE_EXEC_TIME = "fsBundleExecTime";
  public static final String KEY_FSBUNDLE_NETWORK_TIME = "fsBundleNetworkTime";
  public static final String KEY_FSBUNDLE_RENDER_TIME = "fsBundleRenderTime";

  private static final String DIMENSION_KEY_PAGE_NAME = "pageName";

  private void removeData(String url) {
    mData.remove(url);
  }

  @Override
  public void commitData(final String url) {
    // Runs later on the handler's thread, so values set for this URL after the call but before the
    // task runs are still sent.
    PHAGlobal.instance().handler().post(new Runnable() {
      @Override
      public void run() {
        try {
          Map<String, Object> params = mData.get(url);
          // The finally block still removes the URL on this early return.
          if (params == null || params.size() == 0) {
            return;
          }
          DimensionValueSet values = DimensionValueSet.create();
          values.setValue(DIMENSION_KEY_PAGE_NAME, url);

          MeasureValueSet measures = MeasureValueSet.create();
          for (Map.Entry<String, Object> entry :
              params.entrySet()) {
            // Every value must be a Long. Any other type throws ClassCastException, which is
            // caught and logged, and the whole commit for this URL is dropped.
            measures.setValue(entry.getKey(), ((Long)entry.getValue()).longValue());
          }

          AppMonitor.Stat.commit("page_pha", "rescache", values, measures);
        } catch(Exception e) {
          LogUtils.loge("Monitor", "commitData exception:"+e.getMessage());
        } finally {
          // Runs whether the commit succeeded, failed or was skipped, so the next page load for
          // the same URL starts with an empty map.
          removeData(url);
        }

      }
    });
  }

  @Override
  public void setData(String url, String key, Object value) {
    Map<String, Object> params;
    // The lock keeps the lookup and create step as one unit, so two first callers for a URL share
    // one inner map. The put itself happens outside the lock. A null key or value makes
    // ConcurrentHashMap throw NullPointerException.
    synchronized (mData) {
      params = mData.get(url);
      if (params == null) {
        params = new ConcurrentHashMap<String, Object>();
        mData.put(url, params);
      }
    }
    params.put(key, value);
  }

}
