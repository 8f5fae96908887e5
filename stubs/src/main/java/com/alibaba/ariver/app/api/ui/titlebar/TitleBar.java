/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.app.api.ui.titlebar;

public class TitleBar {
    public Object getTitleBar() { return null; }
}
