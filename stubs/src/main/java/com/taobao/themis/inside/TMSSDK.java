/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.inside;

public class TMSSDK {
    public static void preInitWeb(Object context) {}
}
