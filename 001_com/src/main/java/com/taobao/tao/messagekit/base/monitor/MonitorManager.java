package com.taobao.tao.messagekit.base.monitor;

import android.content.ContentValues;

import java.util.concurrent.atomic.AtomicLong;

/** The message kit's delivery monitor: each {@link ReportInfo} is one message's report, kept by {@link MonitorDAO}. */
public class MonitorManager {

    private static final AtomicLong KEYS = new AtomicLong(System.currentTimeMillis());

    /** One message's delivery report: which message (id), its business, topic, result code and timing. */
    public static class ReportInfo {
        public String id;
        public int type;
        public int bizCode;
        public String topic;
        public String bizTag;
        public int code;
        public int mode;
        public int source;
        public String taskId;
        public long time;
        public long mtopTime;
        public long serverTime;
        public int mark;
        /** The row key, unique within the process (also the in-memory map's key). */
        public Long key;

        public ReportInfo(String id, int type, int bizCode, String topic, String bizTag, int code, int mode) {
            this.id = id;
            this.type = type;
            this.bizCode = bizCode;
            this.topic = topic;
            this.bizTag = bizTag;
            this.code = code;
            this.mode = mode;
            this.time = System.currentTimeMillis();
            this.key = KEYS.incrementAndGet();
        }

        /** The report as a row of the MonitorManager table. */
        public ContentValues toContentValue() {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("type", type);
            values.put("bizCode", bizCode);
            values.put("topic", topic);
            values.put("bizTag", bizTag);
            values.put("code", code);
            values.put("mode", mode);
            values.put("source", source);
            values.put("taskId", taskId);
            values.put("time", time);
            values.put("mtopTime", mtopTime);
            values.put("serverTime", serverTime);
            values.put("mark", mark);
            values.put("key", key);
            return values;
        }

        @Override
        public String toString() {
            return "ReportInfo{id=" + id + ", topic=" + topic + ", code=" + code + ", key=" + key + "}";
        }
    }
}
