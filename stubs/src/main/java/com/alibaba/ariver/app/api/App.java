/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.app.api;

public class App {
    public com.alibaba.ariver.app.api.AppContext getAppContext() { return null; }
    public String getAppId() { return null; }
    public com.alibaba.ariver.resource.api.models.AppModel getData(Class<com.alibaba.ariver.resource.api.models.AppModel> a0) { return null; }
    public Object getStartParams() { return null; }
    public Object getStartUrl() { return null; }
    public Object getData(Class<com.alibaba.ariver.resource.api.models.AppModel> a0, boolean a1) { return null; }
    public com.alibaba.ariver.app.api.Page getActivePage() { return null; }
}
