/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.app.api.activity;

public class StartClientBundle {
    public Object appId;
    public Object appType;
    public Object startToken;
    public Object needWaitIpc;
    public Object startAction;
    public Object startParams;
    public Object sceneParams;
}
