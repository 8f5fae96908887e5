/*
 * Default proxy: trace debugging is on for every appId, and the default native perf collector is
 * never disabled.
 */
package com.alibaba.ariver.tracedebug.core;

public class TraceDebugProxyImpl implements TraceDebugProxy {
    @Override
    public boolean supportTraceDebug(String appId) {
        return true;
    }

    @Override
    public boolean disableDefaultNativePerfCollector(String appId) {
        return false;
    }
}
