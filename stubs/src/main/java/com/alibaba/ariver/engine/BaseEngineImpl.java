/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.engine;

public class BaseEngineImpl {
    public BaseEngineImpl() {
    }
    public BaseEngineImpl(String a0, com.alibaba.ariver.kernel.api.node.Node a1) {
    }
    public Object createRender(android.app.Activity a0, com.alibaba.ariver.kernel.api.node.Node a1, com.alibaba.ariver.engine.api.bridge.model.CreateParams a2) { return null; }
    public String getAppId() { return null; }
    public Object getInstanceId() { return null; }
    public void init(com.alibaba.ariver.engine.api.bridge.model.InitParams a0, Object a1) {}
    public Object getEngineType() { return null; }
}
