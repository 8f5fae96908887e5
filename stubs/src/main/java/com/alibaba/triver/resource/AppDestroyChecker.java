/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.resource;

public class AppDestroyChecker {
    public AppDestroyChecker(String appId, android.os.Bundle startParams, android.os.Bundle sceneParams) {
    }
    public Object onDestroyInMainProcess() { return null; }
}
