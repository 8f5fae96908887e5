/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. A page keeps the app, page context and window data it is given. See README. */
package com.alibaba.ariver.app.api;

public class Page extends com.alibaba.ariver.kernel.api.node.DataNode {
    private App app;
    private PageContext pageContext;
    private com.alibaba.triver.kit.api.model.WindowInfoModel windowInfoModel;

    public Page(App app) {
        this.app = app;
    }

    /** The address of the page; the stand-in page has none. */
    public String getPageURI() { return null; }
    public com.alibaba.triver.kit.api.model.WindowInfoModel getData(Class<com.alibaba.triver.kit.api.model.WindowInfoModel> type) { return windowInfoModel; }
    public void setData(Class<com.alibaba.triver.kit.api.model.WindowInfoModel> type, com.alibaba.triver.kit.api.model.WindowInfoModel model) { windowInfoModel = model; }
    public App getApp() { return app; }
    public PageContext getPageContext() { return pageContext; }
    public void setPageContext(PageContext pageContext) { this.pageContext = pageContext; }
}
