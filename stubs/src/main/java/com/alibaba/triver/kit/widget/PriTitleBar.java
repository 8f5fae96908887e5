/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.widget;

public class PriTitleBar {
    public PriTitleBar() {
    }
    public PriTitleBar(android.content.Context a0) {
    }
    public PriTitleBar(android.view.View a0) {
    }
    public boolean getContentView() { return false; }
}
