/*
 * Implements the APM adapter interface with methods that do nothing: every lifecycle, stage,
 * property, statistic, biz and event call is accepted and dropped, so it can be passed wherever an
 * adapter is required without recording anything.
 */
package com.taobao.monitor.performance;

import java.util.Map;

public class DefaultWXApmAdapter implements IWXApmAdapter{

    @Override
    public void onStart() {

    }

    @Override
    public void onStart(String stackId) {

    }

    @Override
    public void onStage(String pageName, long timestamp) {

    }

    @Override
    public void addProperty(String key, Object value) {

    }

    @Override
    public void addStatistic(String key, double value) {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void addBiz(String bizName, Map<String, Object> bizArgs) {

    }

    @Override
    public void addBizStage(String bizName, Map<String, Object> bizArgs) {

    }

    @Override
    public void addBizAbTest(String bizName, Map<String, Object> bizArgs) {

    }

    @Override
    public void onEvent(String eventName, Object params) {

    }

    /**
     * Returns null rather than an empty string, so callers must check for null before using the
     * result.
     */
    @Override
    public String toProcedureString() {
        return null;
    }

    @Override
    public void onStop() {

    }

}
