/* Stand-in for the browser SDK (com.taobao.browser.*): hands on to android.webkit.WebView. See README. */
package com.taobao.browser.webview;

public class BrowserCommonUCWebViewClient {
}
