/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.logger;

public class TMSRemoteLoggerKt {
    public static String getLogTraceId(com.taobao.themis.kernel.TMSInstance instance) { return null; }
}
