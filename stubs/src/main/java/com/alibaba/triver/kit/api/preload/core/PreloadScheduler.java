/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.preload.core;

public class PreloadScheduler {
    private static final PreloadScheduler INSTANCE = new PreloadScheduler();


    public static class PointType {
    }
    public static PreloadScheduler getInstance() {
        return INSTANCE;
    }
    public static final String UA = "ua";
    public Object getReadyResult(long a0, Class<Object> a1) { return null; }
    public com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker getAndRemoveReadyResult(long a0, Class<com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker> a1) { return null; }
}
