/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.point;

public class WorkerPreloadPoint {
    public void onWorkerPreloaded(com.alibaba.ariver.app.api.App app, com.alibaba.triver.triver_worker.v8worker.TRV8Worker worker) {}
}
