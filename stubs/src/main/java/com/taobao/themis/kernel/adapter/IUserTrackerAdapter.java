/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.adapter;

public interface IUserTrackerAdapter {
    void customAdvance(String a0, String a1, String a2, String a3, String a4, java.util.Map<String, String> a5);
    void customAdvance(String a0, String a1, String a2, String a3, String a4, java.util.Map<String, String> a5, java.util.Map<String, ?> a6);
    void pvWithRouterIndex(android.app.Activity activity);
    void skipPage(android.app.Activity activity);
    void pageAppear(android.app.Activity activity);
    void pageAppearWithRouter(android.app.Activity activity, int routerIndex);
    void pageDisappear(android.app.Activity activity);
    void updatePageProperties(android.app.Activity activity, java.util.Map<String, String> properties);
    void updateNextPageProperties(java.util.Map<String, String> properties);
    void updatePageUtParam(android.app.Activity activity, com.alibaba.fastjson.JSONObject properties);
    void updateNextPageUtParam(com.alibaba.fastjson.JSONObject properties);
    void updatePageUrl(android.app.Activity activity, String url);
    void updatePageName(android.app.Activity activity, String pageName);
    String getUtdid(android.app.Activity activity);
    void onDestroy(android.app.Activity activity);
}
