package com.taobao.monitor.performance;

import java.util.Map;

/** The performance record of one Weex page: its stages, properties, statistics, business data and events. */
public interface IWXApmAdapter {
    void onStart();

    void onStart(String stackId);

    void onStage(String pageName, long timestamp);

    void addProperty(String key, Object value);

    void addStatistic(String key, double value);

    void onEnd();

    void addBiz(String bizName, Map<String, Object> bizArgs);

    void addBizStage(String bizName, Map<String, Object> bizArgs);

    void addBizAbTest(String bizName, Map<String, Object> bizArgs);

    void onEvent(String eventName, Object params);

    /** The record as text (for logs). */
    String toProcedureString();

    void onStop();
}
