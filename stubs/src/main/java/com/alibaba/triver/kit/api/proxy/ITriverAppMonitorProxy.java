/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.proxy;

public interface ITriverAppMonitorProxy {
    void commitTRiverPreloadPerf(com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer pointer, String type, boolean success, long cost, int code);
}
