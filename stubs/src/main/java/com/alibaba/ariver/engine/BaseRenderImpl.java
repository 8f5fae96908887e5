/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.engine;

public class BaseRenderImpl {
    private android.app.Activity activity;

    public BaseRenderImpl(com.alibaba.ariver.engine.api.RVEngine engine, android.app.Activity activity, com.alibaba.ariver.kernel.api.node.DataNode parentNode, com.alibaba.ariver.engine.api.bridge.model.CreateParams params) {
        this.activity = activity;
    }
    public int getPageId() { return 0; }
    public Object getView() { return null; }
    public void init() {}
    public android.app.Activity getActivity() { return activity; }
    public void load(com.alibaba.ariver.engine.api.bridge.model.LoadParams loadParams) {}
    public void onDestroy() {}
    public void onPause() {}
    public Object getCapture(int a0) { return null; }
    public void showErrorView(android.view.View errorView) {}
    public Object getRenderBridge() { return null; }
    public int getScrollY() { return 0; }
    public void setScrollChangedCallback(com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback callback) {}
}
