/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** Tells H5 pages apart: a page is H5 when its content holds a WebView; its url is the WebView's. */
public class H5Resolver {

    /** The SDK's jsapi has no H5 container to join here. */
    public static void registerJsapi() {
    }

    public static boolean isH5Activity(Activity activity) {
        return findWebView(activity) != null;
    }

    /** The url of the top page's WebView, or null. */
    public static String getTopUrl() {
        WebView webView = findWebView(CommonResolver.getTopActivity());
        return webView == null ? null : webView.getUrl();
    }

    private static WebView findWebView(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return find(activity.getWindow().peekDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
