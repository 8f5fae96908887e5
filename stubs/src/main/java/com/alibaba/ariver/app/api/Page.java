/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.app.api;

public class Page {
    /** The address of the page; the stand-in page has none. */
    public String getPageURI() { return null; }
    public com.alibaba.triver.kit.api.model.WindowInfoModel getData(Class<com.alibaba.triver.kit.api.model.WindowInfoModel> a0) { return null; }
    public void setData(Class<com.alibaba.triver.kit.api.model.WindowInfoModel> a0, com.alibaba.triver.kit.api.model.WindowInfoModel a1) {}
    public Object getApp() { return null; }
    public com.alibaba.ariver.app.api.ui.titlebar.TitleBar getPageContext() { return null; }
}
