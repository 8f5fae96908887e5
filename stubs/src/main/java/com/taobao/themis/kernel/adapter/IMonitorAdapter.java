/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.adapter;

public interface IMonitorAdapter {
    void trackAlarm(boolean success, String module, String monitorPoint, String arg, String errorCode, String errorMsg);
    void trackStat(String module, String monitorPoint, com.alibaba.fastjson.JSONObject monitorKeys, com.alibaba.fastjson.JSONObject monitorData);
    void trackCounter(String module, String monitorPoint, int count, String arg);
}
