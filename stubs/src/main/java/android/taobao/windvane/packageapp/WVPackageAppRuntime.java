/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.packageapp;

import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;

/** Answers URLs from the package apps: none are installed, so no URL is found. */
public class WVPackageAppRuntime {
    public static ZCacheResourceResponse getZCacheResourceResponse(String url) {
        ZCacheResourceResponse response = new ZCacheResourceResponse();
        response.isSuccess = false;
        return response;
    }
}
