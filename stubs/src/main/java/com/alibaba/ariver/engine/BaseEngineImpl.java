/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.engine;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.Node;

/** A mini-app engine: it belongs to one app (and its node) and makes the app's renders. */
public class BaseEngineImpl {
    private String appId;
    private Node node;
    private InitParams initParams;

    public BaseEngineImpl(String appId, Node node) {
        this.appId = appId;
        this.node = node;
    }

    /** The render of a page; the base engine makes none. */
    public Render createRender(android.app.Activity activity, Node page, com.alibaba.ariver.engine.api.bridge.model.CreateParams createParams) {
        return null;
    }

    public String getAppId() {
        return appId;
    }

    public String getInstanceId() {
        return appId;
    }

    /** Keeps the params; subclasses start their engine and answer the callback. */
    public void init(InitParams initParams, EngineInitCallback callback) {
        this.initParams = initParams;
    }

    /** The kind of engine; the base engine names none. */
    public Object getEngineType() {
        return null;
    }
}
