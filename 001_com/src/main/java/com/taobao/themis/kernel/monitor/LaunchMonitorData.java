/*
 * Collects the stage timestamps and extra string values for one launch, then on commit merges them
 * with the common dimensions from TMSMonitorUtils, derives duration metrics and only writes the
 * result to the local log. Stage points are millisecond timestamps kept as decimal strings under
 * stage names. calculateCosts subtracts fixed pairs of them, fills gaps through
 * applyEmbeddedFallback, and then derives bundle-load figures from dataMap. Points and extras can
 * be added up to commit. A pre-commit callback may add more just before the maps are read. A
 * commit made after the flag is set returns at once.
 */
package com.taobao.themis.kernel.monitor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.kernel.TMSInstance;
import com.taobao.themis.kernel.basic.TMSLogger;
import com.taobao.themis.kernel.logger.TMSRemoteLogger;
import com.taobao.themis.kernel.logger.TMSRemoteLoggerKt;
import com.taobao.themis.kernel.utils.CommonExtKt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监控阶段数据类
 *
 */
public class LaunchMonitorData {

    /**
     * Only commit sets this, to true, when errorCode is non-empty, and nothing resets it.
     */
    private boolean hasError = false;
    private String errorCode;
    private String errorMessage;

    /**
     * Maps a stage name to a timestamp string. ConcurrentHashMap rejects null keys and values,
     * which is why the add methods drop null or empty input.
     */
    private final Map<String, String> stageMap = new ConcurrentHashMap<>();
    /**
     * Extra dimensions, kept separate from stage points. They are also read as numbers by the
     * bundle-load calculation.
     */
    private final Map<String, String> dataMap = new ConcurrentHashMap<>();

    /**
     * Volatile, so a commit flag written on one thread is seen by commit calls on other threads.
     */
    private volatile boolean hasCommit = false;

    /**
     * Run once inside commit, before any map is read, so what it adds is included.
     */
    private OnPreCommitCallback preCommitCallback;

    /**
     * Stores System.currentTimeMillis() as a decimal string, so calculateCosts can read it back
     * with Long.parseLong.
     */
    public void addPoint(String key) {
        addPoint(key, System.currentTimeMillis() + "");
    }

    /**
     * A null or empty key or value is dropped silently. An existing key is overwritten, so the
     * last call wins.
     */
    public void addPoint(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            stageMap.put(key, value);
        }
    }

    /**
     * Keeps the first time recorded for a stage, unlike addPoint, which replaces it.
     */
    public void addPointIfNotExist(String key) {
        if (!stageMap.containsKey(key)) {
            addPoint(key);
        }
    }

    public void addPointIfNotExist(String key, String value) {
        if (!stageMap.containsKey(key)) {
            addPoint(key, value);
        }
    }

    /**
     * 检查是否已有某个阶段时间点
     */
    public boolean containsStagePoint(String stage) {
        if (stageMap == null) {
            return false;
        } else {
            return stageMap.containsKey(stage);
        }
    }

    /**
     * 获取某个阶段时间点
     */
    public String getStagePoint(String stage) {
        if (stageMap == null) {
            return null;
        } else {
            return stageMap.get(stage);
        }
    }

    /**
     * Each value goes through fastjson getString, so non-string values are stored in their string
     * form. Null values are skipped, but empty strings are kept, unlike addExtra.
     */
    public void addExtras(JSONObject extras) {
        if (extras != null) {
            for (String s : extras.keySet()) {
                String value = extras.getString(s);
                if (value != null) {
                    dataMap.put(s, value);
                }
            }
        }
    }

    /**
     * Same filtering as addPoint: a null or empty key or value is ignored.
     */
    public void addExtra(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            dataMap.put(key, value);
        }
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes show up in the commit.
     */
    public Map<String, String> getStageMap() {
        return stageMap;
    }

    public String getExtra(String key) {
        return dataMap.get(key);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPreCommitCallback(OnPreCommitCallback preCommitCallback) {
        this.preCommitCallback = preCommitCallback;
    }

    public void commit(TMSInstance instance) {
        if (hasCommit) {
            return;
        }
        // The flag is set before the callback runs, so a commit called from inside the callback
        // returns early.
        hasCommit = true;
        if (preCommitCallback != null) {
            // Callback failures are logged and swallowed, so the commit still goes on.
            try {
                preCommitCallback.onPreCommit(this);
            } catch (Throwable t) {
                TMSLogger.e("TMSLaunchMonitor", "preCommitCallback error: " + t.getMessage());
            }
        }

        JSONObject commonDimensions = TMSMonitorUtils.getCommonDimensions(instance);
        // stageMap dataMap 放到维度里查看
        commonDimensions.putAll(stageMap);
        // dataMap goes in after stageMap, so a key present in both keeps the dataMap value.
        commonDimensions.putAll(dataMap);
        if (!TextUtils.isEmpty(errorCode)) {
            hasError = true;
        }
        // The error fields are written after both maps, so they replace any same-named entries
        // from those maps.
        commonDimensions.put(TMSMonitorConstants.HAS_ERROR, hasError);
        commonDimensions.put(TMSMonitorConstants.ERROR_CODE, errorCode);
        commonDimensions.put(TMSMonitorConstants.ERROR_MSG, errorMessage);
        // The remote log of the dimensions happens only in debug mode. The trace id is reused with
        // a suffix as the second id.
        if (CommonExtKt.isDebugMode()) {
            String logTraceId = TMSRemoteLoggerKt.getLogTraceId(instance);
            TMSRemoteLogger.i("Themis/Monitor", "ON_COMMIT_LAUNCH", logTraceId, logTraceId + "_monitor", commonDimensions);
        }

        // measureValues
        try {
            // A failure in the calculation or the JSON output is only printed. commit never throws
            // from this block.
            JSONObject measureValues = calculateCosts();

            // 仅打印本地统计日志，不做指标上报
            TMSLogger.e("TMSLaunchMonitor", "TMS Launch monitor commit (no-op): " + commonDimensions.toJSONString() +
                    ", measureValues: " + measureValues.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算各耗时指标成本值
     */
    public JSONObject calculateCosts() {
        JSONObject measureValues = new JSONObject();
        // Each row holds a metric name, a start stage and an end stage, and the value is end minus
        // start. For example, navToUrlStartTime "1000" and navStartActivityTime "1250" give
        // navTotalCost 250. renderInitCost reads literal keys that have no constant in
        // TMSMonitorConstants.
        String[][] costDefinitions = {
            {"navTotalCost", TMSMonitorConstants.NAV_TO_URL_START_TIME, TMSMonitorConstants.NAV_START_ACTIVITY_TIME},
            {"nativePageLaunchToCreate", TMSMonitorConstants.NAV_START_ACTIVITY_TIME, TMSMonitorConstants.CONTAINER_ON_CREATE},
            {"containerOncreateCost", TMSMonitorConstants.CONTAINER_START, TMSMonitorConstants.CONTAINER_ON_CREATE},
            {"instanceInitCost", TMSMonitorConstants.INSTANCE_INIT_START, TMSMonitorConstants.INSTANCE_INIT_END},
            {"engineInitCost", TMSMonitorConstants.ENGINE_INIT_START, TMSMonitorConstants.ENGINE_INIT_END},
            {"pageCreateCost", TMSMonitorConstants.PAGE_CREATE_START, TMSMonitorConstants.PAGE_CREATE_END},
            {"firstPageCreateCost", TMSMonitorConstants.FIRST_PAGE_START_CREATE, TMSMonitorConstants.FIRST_PAGE_CREATED},
            {"firstPageRenderCost", TMSMonitorConstants.FIRST_PAGE_RENDER_START, TMSMonitorConstants.FIRST_PAGE_RENDER_SUCCESS},
            {"totalTtiv", TMSMonitorConstants.NAV_TO_URL_START_TIME, TMSMonitorConstants.FIRST_PAGE_RENDER_SUCCESS},
            {"totalTtvr", TMSMonitorConstants.NAV_TO_URL_START_TIME, TMSMonitorConstants.WINDOW_FOCUS_CHANGE_TIME},
            {"renderFinishTime", TMSMonitorConstants.WINDOW_FOCUS_CHANGE_TIME, TMSMonitorConstants.FIRST_PAGE_RENDER_SUCCESS},
            {"renderInitCost", "renderInitStart", "renderStart"},
            {"lifeCycleTime", TMSMonitorConstants.FIRST_PAGE_START_CREATE, TMSMonitorConstants.FIRST_PAGE_RENDER_SUCCESS},
            {"renderToInteractiveCost", TMSMonitorConstants.WINDOW_FOCUS_CHANGE_TIME, TMSMonitorConstants.FIRST_PAGE_RENDER_SUCCESS},
        };

        for (String[] cost : costDefinitions) {
            String key = cost[0];
            String startKey = cost[1];
            String endKey = cost[2];
            String startStr = stageMap.get(startKey);
            String endStr = stageMap.get(endKey);
            // If either stage is missing, the metric is left absent rather than set to zero. A
            // negative difference is kept as is.
            if (startStr == null || endStr == null) {
                continue;
            }
            try {
                long startTime = Long.parseLong(startStr);
                long endTime = Long.parseLong(endStr);
                // A non-numeric timestamp drops only this metric, and the loop goes on.
                measureValues.put(key, endTime - startTime);
            } catch (NumberFormatException ignored) {
            }
        }

        // 兜底计算：主计算未算出的指标从 stageMap 补算
        applyEmbeddedFallback(measureValues);

        // 基于 dataMap 中 bundle 加载数据的计算（缓存命中、网络耗时等）
        calculateExternalObservableCosts(measureValues);
        return measureValues;
    }

    /**
     * Fills only the metrics the primary table could not compute. It returns early unless
     * firstPageRenderSuccess is present and numeric.
     */
    private void applyEmbeddedFallback(JSONObject measureValues) {
        String renderSuccessStr = stageMap.get(TMSMonitorConstants.FIRST_PAGE_RENDER_SUCCESS);
        if (renderSuccessStr == null) {
            return;
        }
        long renderSuccessTime;
        try {
            renderSuccessTime = Long.parseLong(renderSuccessStr);
        } catch (NumberFormatException e) {
            return;
        }

        // 起点：优先用 navToUrlStartTime，兜底用 containerStart
        String navStr = stageMap.get(TMSMonitorConstants.NAV_TO_URL_START_TIME);
        // Falls back to containerStart as the start. For example, with no nav point,
        // containerStart 500 and renderSuccess 2300, totalTtiv becomes 1800.
        if (navStr == null) {
            navStr = stageMap.get(TMSMonitorConstants.CONTAINER_START);
        }

        // totalTtiv = renderSuccess - nav/containerStart（如果上面主计算未算出）
        if (!measureValues.containsKey("totalTtiv") && navStr != null) {
            try {
                long startTime = Long.parseLong(navStr);
                measureValues.put("totalTtiv", renderSuccessTime - startTime);
            } catch (NumberFormatException ignored) {
            }
        }

        // totalTtvr = firstPageRenderFinish - nav/containerStart（如果上面主计算未算出）
        if (!measureValues.containsKey("totalTtvr") && navStr != null) {
            // The fallback end for totalTtvr is firstPageRenderFinish (FIRST_PAGE_RENDER_READY) in
            // place of windowFocusChangeTime.
            String focusStr = stageMap.get(TMSMonitorConstants.FIRST_PAGE_RENDER_READY);
            if (focusStr != null) {
                try {
                    long startTime = Long.parseLong(navStr);
                    long focusTime = Long.parseLong(focusStr);
                    measureValues.put("totalTtvr", focusTime - startTime);
                } catch (NumberFormatException ignored) {
                }
            }
        }

        // renderFinishTime = renderSuccess - containerOnCreate（如果上面主计算未算出）
        String containerOnCreateStr = stageMap.get(TMSMonitorConstants.CONTAINER_ON_CREATE);
        // The primary table computes renderFinishTime and renderToInteractiveCost from the same
        // stage pair, so both are missing together. Both are then set here to renderSuccess minus
        // containerOnCreate.
        if (!measureValues.containsKey("renderFinishTime") && containerOnCreateStr != null) {
            try {
                long start = Long.parseLong(containerOnCreateStr);
                long durationValue = renderSuccessTime - start;
                String renderFinishTime = "renderFinishTime";
                measureValues.put(renderFinishTime, durationValue);
                // renderToInteractiveCost 取相同的值
                measureValues.put("renderToInteractiveCost", durationValue);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * 从 dataMap 中提取 bundle 加载相关耗时，
     * 计算网络下载、解析、执行等指标。
     */
    private void calculateExternalObservableCosts(JSONObject measureValues) {
        // Without wlmCacheHit, no bundle metric is produced, not even bundleExecuteCost. An
        // unrecognised value skips the cache branches, but bundleExecuteCost is still set.
        String cacheHit = dataMap.get("wlmCacheHit");
        if (TextUtils.isEmpty(cacheHit)) {
            return;
        }

        // Missing or malformed values read as 0 for longs and -1.0 for the average, so the > 0
        // checks below treat those cases as absent.
        long bundleLoadTotalCost = parseLongFromDataMap("bundleLoadTotalCost");
        long wlmCacheReadCost = parseLongFromDataMap("wlmCacheReadCost");
        long bundleInitToRenderCost = parseLongFromDataMap("bundleInitToRenderCost");
        double avgWlmParsePlusExecuteCost = parseDoubleFromDataMap("avgWlmParsePlusExecuteCost");

        if ("wlm_cache_hit".equals(cacheHit)) {
            // 缓存命中：无网络下载，bundleParseCost = totalCost - cacheReadCost
            measureValues.put("bundleNetworkDownloadCost", 0);
            measureValues.put("bundleNetworkTtfb", 0);
            // For example, a total of 120 and a cache read of 30 give a bundleParseCost of 90. If
            // either is 0, no parse cost is set.
            if (bundleLoadTotalCost > 0 && wlmCacheReadCost > 0) {
                measureValues.put("bundleParseCost", bundleLoadTotalCost - wlmCacheReadCost);
            }
        } else if ("no_cache_url".equals(cacheHit) || "no_extension_url".equals(cacheHit)) {
            // 需要网络下载的场景
            if (bundleLoadTotalCost > 0 && avgWlmParsePlusExecuteCost > 0) {
                // The average is truncated before use. For example, a total of 200 and an average
                // of 40.7 give 40, a download of 160 and a TTFB of 120. Both are clamped at 0 when
                // the average is large.
                long parseAndExecute = (long) avgWlmParsePlusExecuteCost;
                measureValues.put("bundleNetworkDownloadCost", Math.max(0, bundleLoadTotalCost - parseAndExecute));
                measureValues.put("bundleNetworkTtfb", Math.max(0, bundleLoadTotalCost - parseAndExecute * 2));
            }
            // 备选：若解析指标不可用，直接用 totalCost 作为粗略近似
            if (bundleLoadTotalCost > 0 && avgWlmParsePlusExecuteCost <= 0) {
                // This excludes the branch above, because the average is either positive or not.
                // The whole load time is used for both values.
                measureValues.put("bundleNetworkDownloadCost", bundleLoadTotalCost);
                measureValues.put("bundleNetworkTtfb", bundleLoadTotalCost);
            }
        }

        // bundleExecuteCost 直接从 bundleInitToRenderCost 获取
        if (bundleInitToRenderCost > 0) {
            // Set whatever the cache result is, as long as the value is positive.
            measureValues.put("bundleExecuteCost", bundleInitToRenderCost);
        }
    }

    /**
     * Returns 0 for a missing, empty or non-integer value. A real 0 cannot be told apart from
     * these.
     */
    private long parseLongFromDataMap(String key) {
        String val = dataMap.get(key);
        if (!TextUtils.isEmpty(val)) {
            try {
                return Long.parseLong(val);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /**
     * Returns -1.0 for a missing, empty or non-numeric value, so callers can tell these apart from
     * a real zero.
     */
    private double parseDoubleFromDataMap(String key) {
        String val = dataMap.get(key);
        if (!TextUtils.isEmpty(val)) {
            try {
                return Double.parseDouble(val);
            } catch (NumberFormatException ignored) {
            }
        }
        return -1.0;
    }

    /**
     * Implemented by callers that need to add points or extras, or set error fields, at the last
     * moment before the dimensions are built.
     */
    public interface OnPreCommitCallback {
        /**
         * 上报前调用
         */
        void onPreCommit(LaunchMonitorData launchMonitorData);
    }
}
