/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.center;

public class AppInfoCenter {
    public static void updateAppInfo(com.alibaba.triver.center.AppRequestParams a0, com.alibaba.triver.center.AppInfoCallBack a1) {}
}
