/*
 * Static entry points that forward to the MiaoSLSLogManager singleton, wrapping each topic and tag
 * string pair in a LogTag so callers need not implement ISlsLogTag themselves.
 */
package com.aliyun.sls.android.core.log;

import com.aliyun.sls.android.core.log.sls.ISlsLogTag;
import com.aliyun.sls.android.core.log.sls.MiaoSLSLogManager;

import java.util.Map;

public class SysRemoteLogServiceImpl {

    /**
     * Returns true whenever the manager's init returns; setup failures inside it are not reported
     * to the caller.
     */
    public static boolean init(Map<String, Object> params) {
        MiaoSLSLogManager.getInstance().init(params);
        return true;
    }

    /**
     * The string is uploaded under the "LogContent" key, and a null topic leaves the previously
     * set topic in place.
     */
    public static void sendLog(String topic, String logTagName, String content) {
        LogTag logTag = new LogTag(topic, logTagName);
        MiaoSLSLogManager.getInstance().sendLog(logTag, content);
    }

    public static void sendLog(String topic, String logTagName, Map<String, String> content) {
        LogTag logTag = new LogTag(topic, logTagName);
        MiaoSLSLogManager.getInstance().sendLog(logTag, content);
    }

    public static void addCommonLog(Map<String, Object> content) {
        MiaoSLSLogManager.getInstance().addCommonLog(content);
    }

    /**
     * Plain holder; both values are stored as given, nulls included.
     */
    public static class LogTag implements ISlsLogTag {

        private String topic;
        private String tag;

        public LogTag(String topic, String tag) {
            this.topic = topic;
            this.tag = tag;
        }

        @Override
        public String getTagName() {
            return tag;
        }

        @Override
        public String getBelongTopic() {
            return topic;
        }
    }
}
