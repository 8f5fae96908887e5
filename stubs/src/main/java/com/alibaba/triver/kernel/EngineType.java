/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kernel;

public class EngineType {
    public static boolean getEngineType(com.alibaba.ariver.app.api.App a0) { return false; }
    public static final String MINIAPP = "miniapp";
}
