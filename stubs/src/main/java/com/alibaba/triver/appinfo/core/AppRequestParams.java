/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.appinfo.core;

public class AppRequestParams {
    public Object mainRequest;
    public String oriUrl;
    public Object extRequest;
    public Object startParams;
}
