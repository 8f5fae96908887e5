/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.adapter;

public interface IMonitorAdapter {
    void trackAlarm(boolean a0, String a1, String a2, String a3, String a4, String a5);
    void trackStat(String a0, String a1, com.alibaba.fastjson.JSONObject a2, com.alibaba.fastjson.JSONObject a3);
    void trackCounter(String a0, String a1, int a2, String a3);
}
