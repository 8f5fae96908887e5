/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.triver_worker.v8worker.jsi;

public class TRVJSIWorker {
    public void setApp(com.alibaba.ariver.app.api.App app) {}
    public void setPluginModelList(java.util.List pluginModelList) {}
    public void registerExtensionPoint() {}
    public void updateWorkerId(com.alibaba.ariver.app.api.App app) {}
    public void AlipayJSBridgeReady() {}
    public void setPreload(boolean preload) {}
    public void executePrefetchJs() {}
    public void destroy() {}
    public boolean isPreload() { return false; }
    public void setSessionId(String sessionId) {}
    private android.os.Handler workerHandler;

    /** The worker's own thread, started on first use. */
    public synchronized android.os.Handler getWorkerHandler() {
        if (workerHandler == null) {
            android.os.HandlerThread thread = new android.os.HandlerThread("TRVJSIWorker");
            thread.start();
            workerHandler = new android.os.Handler(thread.getLooper());
        }
        return workerHandler;
    }
    public TRVJSIWorker(Object a0, String userAgent, Object a2, Object a3, Object a4) {
    }
}
