/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.api.extension;

public class ExtensionPoint {
    public static Object as(Class<com.alibaba.triver.point.WorkerPreloadPoint> a0) { return null; }
}
