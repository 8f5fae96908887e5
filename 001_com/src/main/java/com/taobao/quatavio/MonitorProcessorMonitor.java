/*
 * Reports navigation-framework metrics as structured LogKit entries tagged "NavMonitor" under
 * module "MJThemisWeex". The begin and end hooks are empty, so nothing is timed here; only the
 * cost values passed in by the framework are logged.
 */
package com.taobao.quatavio;

import android.content.Context;

import com.quanoto.android.logkit.LogKit;
import com.quanoto.android.logkit.StructuredLog;
import com.quanoto.android.modular_framework.nav.NavProcessor;
import com.quanoto.android.modular_framework.nav.ProcessorMonitor;

/**
 * 路由ProcessorMonitor实现
 */
public class MonitorProcessorMonitor implements ProcessorMonitor {

    @Override
    public void beginMonitor(Context context, String name) {
    }

    @Override
    public void endMonitor(Context context, String name) {
    }

    /**
     * Logs under point "NavProcessor", with the processor's name and its cost converted to a
     * string.
     */
    @Override
    public void monitor(Context context, NavProcessor processor, long cost) {
        // 路由处理器日志
        LogKit.m("NavMonitor", "Processor耗时",
            StructuredLog.builder()
                .module("MJThemisWeex")
                .point("NavProcessor")
                .param("processor", processor.name())
                .param("cost", String.valueOf(cost))
                .build());
    }

    /**
     * The message is built from the passed name, so "resolve" yields "resolve耗时", logged under
     * point "NavResolve".
     */
    @Override
    public void monitor(Context context, String name, long cost) {
        // Nav监控日志
        LogKit.m("NavMonitor", name + "耗时",
            StructuredLog.builder()
                .module("MJThemisWeex")
                .point("NavResolve")
                .param("name", name)
                .param("cost", String.valueOf(cost))
                .build());
    }

    /**
     * e must be non-null, because getMessage is called on it directly. A null message is logged as
     * "unknown".
     */
    @Override
    public void onError(Context context, String tag, Throwable e) {
        // Processor错误日志
        LogKit.m("NavMonitor", "Processor错误",
            StructuredLog.builder()
                .module("MJThemisWeex")
                .point("NavError")
                .param("name", tag)
                .param("errorMsg", e.getMessage() != null ? e.getMessage() : "unknown")
                .build());
    }
}
