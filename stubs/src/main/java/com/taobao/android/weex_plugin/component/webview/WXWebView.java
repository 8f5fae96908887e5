/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_plugin.component.webview;

public class WXWebView {
    public WXWebView() {
    }
    public WXWebView(android.content.Context a0, String a1) {
    }
}
