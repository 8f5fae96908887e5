/*
 * A process-wide map of job names, created once through the holder class on the first getInstance
 * call; put writes each key to both logs before storing it.
 */
package com.taobao.quatavio.etc.initutils;

import com.taobao.quatavio.utils.LaunchLog;
import com.taobao.quatavio.utils.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class InitJobMap extends ConcurrentHashMap {

    private InitJobMap() {
        LogUtil.logV("InitJobMap is create");
    }

    public static InitJobMap getInstance() {
        return JobMonitorSetHolder.instance;
    }

    private static class JobMonitorSetHolder {
        private static InitJobMap instance = new InitJobMap();
    }

    @Override
    public Object put(Object key, Object value) {
        // A key that is not a String throws ClassCastException here, before anything is logged or
        // stored.
        String jobName = (String) key;
        LaunchLog.log("InitJobMap has been called , and the key is " + jobName);
        JobInitTlog.log("InitJobMap has been called , and the key is " + jobName);
        return super.put(key, value);
    }
}
