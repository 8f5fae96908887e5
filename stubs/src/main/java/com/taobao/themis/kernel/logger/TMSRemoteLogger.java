/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.logger;

public class TMSRemoteLogger {
    public static void i(String a0, String a1, String a2, String a3, com.alibaba.fastjson.JSONObject a4) {
        android.util.Log.i(a0, String.valueOf(a1) + " " + String.valueOf(a2) + " " + String.valueOf(a3) + " " + String.valueOf(a4));
    }
}
