/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.logger;

public class TMSRemoteLogger {
    public static void i(String tag, String event, String traceId, String subTraceId, com.alibaba.fastjson.JSONObject data) {
        android.util.Log.i(tag, String.valueOf(event) + " " + String.valueOf(traceId) + " " + String.valueOf(subTraceId) + " " + String.valueOf(data));
    }
}
