/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.triver_worker.v8worker;

public class TRV8Worker {
    /** Hears when the worker is set up and when its JS bridge is ready. */
    public interface V8WorkerInitListener {
        default void onInitFinished(TRV8Worker worker) {
        }

        default void onJSBridgeReady(TRV8Worker worker) {
        }
    }
    public void setPreload(boolean preload) {}
    public TRV8Worker(com.alibaba.ariver.app.api.App app, String userAgent, java.util.List pluginList, Object a3, Object initListener) {
    }
}
