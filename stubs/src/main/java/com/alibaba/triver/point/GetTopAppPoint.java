/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.point;

public class GetTopAppPoint {
    public java.util.Set<String> getTopApp() { return null; }
}
