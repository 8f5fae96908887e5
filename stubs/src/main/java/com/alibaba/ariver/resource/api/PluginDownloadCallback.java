/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api;

public interface PluginDownloadCallback {
    void onSingleFailed(com.alibaba.ariver.resource.api.models.PluginModel a0, int a1, String a2);
    void onFailed(int a0, String a1);
    void onSuccess();
}
