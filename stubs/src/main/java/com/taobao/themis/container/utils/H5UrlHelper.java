/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.container.utils;

public class H5UrlHelper {
    public Object NavUtil;
    public Object GlobalVar;
    public static Object getPath(Object a0) { return null; }
}
