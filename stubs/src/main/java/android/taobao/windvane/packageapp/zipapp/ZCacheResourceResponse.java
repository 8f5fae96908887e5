/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.packageapp.zipapp;

import java.io.InputStream;

/** A resource found in a package app. */
public class ZCacheResourceResponse {
    public boolean isSuccess;
    public InputStream inputStream;
}
