/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.utils;

public class InternationalUtil {
    /** The app's string of the page; null when the page's app has no context. */
    public static String getString(com.alibaba.ariver.app.api.Page page, int resId) {
        android.content.Context context = page == null || page.getApp() == null || page.getApp().getAppContext() == null
                ? null : page.getApp().getAppContext().getContext();
        return context == null ? null : context.getString(resId);
    }
}
