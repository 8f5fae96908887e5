/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.adapter;

public interface IUserTrackerAdapter {
    void customAdvance(String a0, String a1, String a2, String a3, String a4, java.util.Map<String, String> a5);
    void customAdvance(String a0, String a1, String a2, String a3, String a4, java.util.Map<String, String> a5, java.util.Map<String, ?> a6);
    void pvWithRouterIndex(android.app.Activity a0);
    void skipPage(android.app.Activity a0);
    void pageAppear(android.app.Activity a0);
    void pageAppearWithRouter(android.app.Activity a0, int a1);
    void pageDisappear(android.app.Activity a0);
    void updatePageProperties(android.app.Activity a0, java.util.Map<String, String> a1);
    void updateNextPageProperties(java.util.Map<String, String> a0);
    void updatePageUtParam(android.app.Activity a0, com.alibaba.fastjson.JSONObject a1);
    void updateNextPageUtParam(com.alibaba.fastjson.JSONObject a0);
    void updatePageUrl(android.app.Activity a0, String a1);
    void updatePageName(android.app.Activity a0, String a1);
    String getUtdid(android.app.Activity a0);
    void onDestroy(android.app.Activity a0);
}
