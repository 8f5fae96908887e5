/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api;

public interface PluginDownloadCallback {
    void onSingleFailed(com.alibaba.ariver.resource.api.models.PluginModel pluginModel, int code, String msg);
    void onFailed(int code, String msg);
    void onSuccess();
}
