/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.models;

public class AppModel {
    public String getAppId() { return null; }
    private AppInfoModel appInfoModel;

    public AppInfoModel getAppInfoModel() { return appInfoModel; }
    public void setAppInfoModel(AppInfoModel appInfoModel) { this.appInfoModel = appInfoModel; }
}
