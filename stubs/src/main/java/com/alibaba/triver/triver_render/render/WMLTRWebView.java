/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.triver_render.render;

public class WMLTRWebView {
    public static boolean waitForU4Core() { return false; }
    public String getUserAgentString() { return null; }
    public void destroy() {}
    public Object setWebViewClient(android.taobao.windvane.extra.uc.WVUCWebViewClient client) { return null; }
    public Object setPreload(boolean preload) { return null; }
    public Object injectJsEarly(String script) { return null; }
    public Object loadUrl(String url) { return null; }
    public boolean isTemplateRender() { return false; }
    public void setTemplateRender(boolean templateRender) {}
    public WMLTRWebView(Object context) {
    }
}
