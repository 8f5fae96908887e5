/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.triver_worker.v8worker.jsi;

public interface TRVJSIWorker {
    void setApp(com.alibaba.ariver.app.api.App a0);
    void setPluginModelList(java.util.List a0);
    void registerExtensionPoint();
    void updateWorkerId(com.alibaba.ariver.app.api.App a0);
    void AlipayJSBridgeReady();
    void setPreload(boolean a0);
    void executePrefetchJs();
    void destroy();
    boolean isPreload();
    void setSessionId(String a0);
    Object getWorkerHandler();
}
