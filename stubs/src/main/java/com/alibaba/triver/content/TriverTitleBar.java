/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.content;

public class TriverTitleBar extends com.alibaba.ariver.app.api.ui.titlebar.TitleBar {
    @Override
    public com.alibaba.ariver.app.api.ui.titlebar.TitleBar getTitleBar() { return this; }
}
