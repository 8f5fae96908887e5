/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.models;

public class AppModel {
    private String appId;
    private AppInfoModel appInfoModel;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }

    public AppInfoModel getAppInfoModel() { return appInfoModel; }
}
