/* Stand-in for the browser SDK (com.taobao.browser.*): hands on to android.webkit.WebView. See README. */
package com.taobao.browser.webview;

public class BrowserCommonUCWebViewClient {
    public BrowserCommonUCWebViewClient() {
    }
    public BrowserCommonUCWebViewClient(android.content.Context a0) {
    }
    public void onReceivedError(com.uc.webview.export.WebView a0, int a1, String a2, String a3) {}
    public Object mContext;
}
