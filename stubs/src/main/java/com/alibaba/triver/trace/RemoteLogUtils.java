/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.trace;

public class RemoteLogUtils {
    public static void eventLog(String module, String event, String sessionId, String appId, com.alibaba.fastjson.JSONObject data) {}
    public static void eventLog(String module, String event, String sessionId, Object a3) {}
}
