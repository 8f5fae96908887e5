package com.taobao.orange.model;

import java.io.Serializable;
import java.util.Map;

/** The configs of one namespace, as a config file holds them (JSON). */
public class ConfigDO implements Serializable {
    /** A namespace of key/value configs. */
    public static final String TYPE_STANDARD = "STANDARD";
    /** A namespace whose config is one text ({@link #customContent}). */
    public static final String TYPE_CUSTOM = "CUSTOM";

    public String name;
    public String version;
    public String type = TYPE_STANDARD;
    /** When the configs were published, epoch milliseconds (0 if not known). */
    public long createTime;
    public Map<String, String> content;
    public String customContent;

    public boolean isCustom() {
        return TYPE_CUSTOM.equals(type);
    }

    @Override
    public String toString() {
        return "ConfigDO{name=" + name + ", version=" + version + ", type=" + type
                + ", createTime=" + createTime + ", content=" + (isCustom() ? customContent : content) + "}";
    }
}
