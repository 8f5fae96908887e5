/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.center;

/**
 * Fetches app infos from the app-info server. That server is not in the tree, so every request
 * ends in onError with a network error, as the callers already handle.
 */
public class AppInfoCenter {
    public static final String ERROR_NETWORK = "NETWORK_ERROR";

    public static void updateAppInfo(AppRequestParams params, AppInfoCallBack callback) {
        if (callback == null) {
            return;
        }
        String appId = params != null && params.mainRequest != null ? params.mainRequest.first : null;
        callback.onError(ERROR_NETWORK, "app info server unavailable", appId, null);
    }
}
