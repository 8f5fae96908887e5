/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.triver_render.utils;

public class RenderUtils {
    public static int createRenderId() { return 0; }
}
