/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.appinfo;

public interface IAppUpdater {
    void updateApp(com.alibaba.ariver.resource.api.appinfo.UpdateAppParam param, com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback callback);
}
