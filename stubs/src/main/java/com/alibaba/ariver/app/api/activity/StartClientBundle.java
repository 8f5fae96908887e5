/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.app.api.activity;

import android.os.Bundle;

/** What a mini-app start carries to the client. */
public class StartClientBundle {
    public String appId;
    public String appType;
    public long startToken;
    public boolean needWaitIpc;
    public String startAction;
    public Bundle startParams = new Bundle();
    public Bundle sceneParams = new Bundle();

    @Override
    public String toString() {
        return "StartClientBundle{appId=" + appId + ", appType=" + appType + ", startToken=" + startToken
                + ", startParams=" + startParams + ", sceneParams=" + sceneParams + "}";
    }
}
