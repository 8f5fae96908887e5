/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. An app keeps the id, context and app model it is given; popping a page is only counted. See README. */
package com.alibaba.ariver.app.api;

public class App {
    private String appId;
    private AppContext appContext;
    private com.alibaba.ariver.resource.api.models.AppModel appModel;
    private int poppedPages;

    public App() {
    }

    public App(String appId, AppContext appContext) {
        this.appId = appId;
        this.appContext = appContext;
    }

    public com.alibaba.ariver.app.api.AppContext getAppContext() { return appContext; }
    public String getAppId() { return appId; }
    public com.alibaba.ariver.resource.api.models.AppModel getData(Class<com.alibaba.ariver.resource.api.models.AppModel> type) { return appModel; }
    public void setData(Class<com.alibaba.ariver.resource.api.models.AppModel> type, com.alibaba.ariver.resource.api.models.AppModel model) { appModel = model; }
    public Object getStartParams() { return null; }
    public Object getStartUrl() { return null; }
    public com.alibaba.ariver.resource.api.models.AppModel getData(Class<com.alibaba.ariver.resource.api.models.AppModel> a0, boolean a1) { return appModel; }
    public com.alibaba.ariver.app.api.Page getActivePage() { return null; }
    public void popPage(Object params) { poppedPages++; }
}
