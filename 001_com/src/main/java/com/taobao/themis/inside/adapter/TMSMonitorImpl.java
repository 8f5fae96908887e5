/*
 * Reports Themis container monitoring events by turning each alarm, stat or counter call into one
 * structured log record sent through LogKit under the fixed module "MJThemisWeex". Each method
 * builds its record with a fresh builder, so the calls share no state and need no order.
 */
package com.taobao.themis.inside.adapter;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.logkit.LogKit;
import com.quanoto.android.logkit.StructuredLog;
import com.quanoto.android.logkit.StructuredLogBuilder;
import com.taobao.themis.kernel.adapter.IMonitorAdapter;

import java.util.Map;

public class TMSMonitorImpl implements IMonitorAdapter {
    
    private static final String TAG = "TMSMonitorImpl";
    
    @Override
    public void trackAlarm(boolean isSuccess, String bizType, String scenarioType, String pageName, String errorCode, String errorMsg) {
        // The page name travels under the "arg" parameter, and the boolean outcome is written as
        // the text "true" or "false".
        LogKit.m(TAG, "监控告警", StructuredLog.builder()
            .module("MJThemisWeex")
            .point("Alarm")
            .param("success", String.valueOf(isSuccess))
            .param("module", bizType)
            .param("monitorPoint", scenarioType)
            .param("errorCode", errorCode)
            .param("errorMsg", errorMsg)
            .param("arg", pageName)
            .build());
    }
    
    @Override
    public void trackStat(String bizType, String pageName, JSONObject monitorKeys, JSONObject monitorData) {
        // Alarms and counters use the fixed points "Alarm" and "Counter", but the point here is
        // the page name itself, so each page yields its own point.
        StructuredLogBuilder builder = StructuredLog.builder()
            .module("MJThemisWeex")
            .point(pageName);
        
        // 添加监控键
        if (monitorKeys != null) {
            for (Map.Entry<String, Object> entry : monitorKeys.entrySet()) {
                // Every value is turned into text, so a null value becomes "null". Monitor data
                // entries are added after all of these keys.
                builder.param(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        
        // 添加监控数据
        if (monitorData != null) {
            for (Map.Entry<String, Object> entry : monitorData.entrySet()) {
                builder.param(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        
        LogKit.m(TAG, "性能监控上报", builder.build());
    }
    
    @Override
    public void trackCounter(String bizType, String scenarioType, int count, String pageName) {
        // The count is sent as text, so a count of 3 becomes "3". The page name again goes under
        // "arg", matching trackAlarm.
        LogKit.m(TAG, "计数监控", StructuredLog.builder()
            .module("MJThemisWeex")
            .point("Counter")
            .param("module", bizType)
            .param("monitorPoint", scenarioType)
            .param("count", String.valueOf(count))
            .param("arg", pageName)
            .build());
    }
}
