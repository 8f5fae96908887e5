/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.cache;

public class NetworkResourceCache {
    public static NetworkResourceCache getInstance(String a0) { return null; }
    public String getCache(String a0) { return null; }
}
