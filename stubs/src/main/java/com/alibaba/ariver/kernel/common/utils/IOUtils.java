/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.utils;

public interface IOUtils {
    public static String readAsset(Object resources, String fileName) { return null; }
}
