/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.utils;

public class BundleUtils {
    public static Object getParcelable(android.os.Bundle a0, String a1) { return null; }
    public static String getString(Object a0, String a1, String a2) { return null; }
}
