/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.appinfo;

public interface UpdateAppCallback {
    void onSuccess(java.util.List<com.alibaba.ariver.resource.api.models.AppModel> appModels);
    void onError(com.alibaba.ariver.resource.api.appinfo.UpdateAppException exception);
}
