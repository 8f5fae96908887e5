/*
 * Fixed set of log tags, each pairing a tag name with the topic uploadSlsLog switches to, while
 * the name is written as the "LogTag" field. Level tags, NONE and FAULT share TOPIC_LOG, crash
 * tags use TOPIC_CRASH_LOG, and DAU uses TOPIC_DAU_LOG.
 */
package com.aliyun.sls.android.core.log.sls;

public enum StandardLogTag implements ISlsLogTag {
    INFO("LOG_INFO", "TOPIC_LOG", "正常的信息"),
    DEBUG("LOG_DEBUG", "TOPIC_LOG", "debug的信息"),
    WARN("LOG_WARN", "TOPIC_LOG", "警告信息"),
    ERROR("LOG_ERROR", "TOPIC_LOG", "错误信息"),

    CRASH_JNI("CRASH_JNI", "TOPIC_CRASH_LOG", "JNI崩溃信息"),
    CRASH_JAVA("CRASH_JAVA", "TOPIC_CRASH_LOG", "JAVA崩溃信息"),
    CRASH_ANR("CRASH_ANR", "TOPIC_CRASH_LOG", "ANR崩溃信息"),

    NONE("NONE", "TOPIC_LOG", "未知信息"),
    DAU("DAU", "TOPIC_DAU_LOG","启动状态DAU信息"),
    FAULT("LOG_FAULT", "TOPIC_LOG","致命错误");
    StandardLogTag(String tagName, String belongTopic, String desc) {
        this.tagName = tagName;
        this.belongTopic = belongTopic;
        this.desc = desc;
    }
    private String tagName;
    private String belongTopic;
    private String desc;

    @Override
    public String getTagName() {
        return tagName;
    }

    @Override
    public String getBelongTopic() {
        return belongTopic;
    }
}
