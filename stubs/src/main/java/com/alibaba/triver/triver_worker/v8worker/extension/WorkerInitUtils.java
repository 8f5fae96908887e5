/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.triver_worker.v8worker.extension;

public class WorkerInitUtils {
    public static void notifyWorkerInitedAfterAppStart(com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker worker, com.alibaba.ariver.app.api.App app) {}
    public static void notifyWorkerInitedBeforeAppStart(com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker worker) {}
}
