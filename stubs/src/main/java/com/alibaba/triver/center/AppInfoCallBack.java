/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.center;

public class AppInfoCallBack {
    public Object onSuccess(String a0, java.util.List<com.alibaba.ariver.resource.api.models.AppModel> a1) { return null; }
    public Object onError(String a0, String a1, String a2, com.alibaba.fastjson.JSONObject a3) { return null; }
}
