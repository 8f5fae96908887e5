/*
 * Times view holder creation and binding by recording uptime at each start callback and measuring
 * the elapsed milliseconds at the matching end callback. It logs an error when the cost exceeds
 * the configured threshold and an info line otherwise. A single start time is kept per phase, so
 * start and end calls must pair up without interleaving, since a second start overwrites the
 * first.
 */
package com.alibaba.android.fancy.hook;

import android.os.SystemClock;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FLog;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.delegate.AdapterDelegate;

import java.util.List;

/**
 * Adapter 的 性能监控，负责监控适配器的 绑定和创建事件，并进行阈值警告
 *
 */
public class AdapterDelegateApm implements AdapterHook {

    private final static String TAG = "AdapterDelegateApm";

    /**
     * Thresholds are in milliseconds and the check is strictly greater, so a 20 ms creation still
     * logs at info level.
     */
    private long createCostThreshold = 20;
    private long bindCostThreshold = 10;

    /**
     * Zero until the first start callback, so an end without a prior start measures from uptime
     * zero.
     */
    private long createStartTime = 0;
    private long bindStartTime = 0;

    public AdapterDelegateApm() {
    }

    public AdapterDelegateApm(long createCostThreshold, long bindCostThreshold) {
        this.createCostThreshold = createCostThreshold;
        this.bindCostThreshold = bindCostThreshold;
    }

    @Override
    public void onBindViewHolderEnd(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, Component<?> component, Object holder, int position, List<Object> payloads) {
        // uptimeMillis does not follow wall-clock changes; e.g. start 1000 and end 1015 give 15,
        // above the default 10, so an error is logged.
        long cost = SystemClock.uptimeMillis() - bindStartTime;
        if (cost > bindCostThreshold) {
            String msg = "[" + component + "]组件「绑定」耗时为：cost=" + cost + "，超过阈值 threshold = " + bindCostThreshold + "，请优化!!";
            FLog.e(TAG, msg);
            return;
        }
        FLog.i(TAG, "[" + component + "]组件「绑定」耗时为：cost=" + cost);
    }

    @Override
    public void onBindViewHolderStart(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, Component<?> component, Object holder, int position, List<Object> payloads) {
        bindStartTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onCreateViewHolderEnd(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, int viewType, Component<?> component) {
        long cost = SystemClock.uptimeMillis() - createStartTime;
        if (cost > createCostThreshold) {
            String msg = "[" + component + "]组件「创建」耗时为：cost=" + cost + "，超过阈值 threshold = " + createCostThreshold + "，请优化!!";
            FLog.e(TAG, msg);
            return;
        }
        FLog.i(TAG, "[" + component + "]组件「创建」耗时为：cost=" + cost);
    }

    @Override
    public void onCreateViewHolderStart(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, int viewType) {
        createStartTime = SystemClock.uptimeMillis();
    }
}
