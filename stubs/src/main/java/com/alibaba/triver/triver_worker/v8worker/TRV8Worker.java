/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.triver_worker.v8worker;

public interface TRV8Worker {
    public static class V8WorkerInitListener {
    }
    void setPreload(boolean a0);
    void onInitFinished(com.alibaba.triver.triver_worker.v8worker.TRV8Worker a0);
    void onJSBridgeReady(com.alibaba.triver.triver_worker.v8worker.TRV8Worker a0);
}
