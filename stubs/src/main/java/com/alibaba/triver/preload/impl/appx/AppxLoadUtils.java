/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.preload.impl.appx;

public class AppxLoadUtils {
    public static com.alibaba.triver.resource.TriverAppxResourcePackage getAppxPackageFromRAM() { return null; }
}
