/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.impl;

public class PageLoadProxyImpl {
    public com.alibaba.triver.kit.api.widget.ITitleBar attachPage(com.alibaba.triver.kit.api.widget.ITitleBar titleBar, com.alibaba.triver.kit.api.Page page) { return null; }
    public Object getTitleBar(android.content.Context context, com.alibaba.triver.kit.api.TinyApp tinyApp) { return null; }
}
