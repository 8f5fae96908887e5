/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.trace;

public class RemoteLogUtils {
    public static void eventLog(String a0, String a1, String a2, String a3, com.alibaba.fastjson.JSONObject a4) {}
    public static void eventLog(String a0, String a1, String a2, Object a3) {}
}
