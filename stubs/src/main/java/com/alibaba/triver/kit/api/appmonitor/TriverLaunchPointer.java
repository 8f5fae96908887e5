/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.appmonitor;

public class TriverLaunchPointer {
    public static com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer build() { return null; }
    public Object setStatus(double a0) { return null; }
}
