package com.taobao.android;

/**
 * Remote config of the app: values by group and key, and change listeners per group.
 */
public interface AliConfigInterface {

    /** The value; with no key, the group's whole custom config. {@code customConfig} is the default. */
    String get(String groupName, String key, String customConfig);

    void registerListener(String group, OnAliConfigChangeListener listener);
}
