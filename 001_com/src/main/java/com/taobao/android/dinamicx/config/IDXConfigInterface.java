/*
 * Declares the remote config source. It reads single values with a default, whole groups as maps,
 * or a group's custom config, and it registers or unregisters change listeners by group.
 */
package com.taobao.android.dinamicx.config;

import java.util.Map;

/**
 * Where DinamicX reads its remote config from.
 */
public interface IDXConfigInterface {

    void forceCheckUpdate();

    String getConfig(String group, String key, String defaultValue);

    Map<String, String> getConfigs(String group);

    String getCustomConfig(String group, String defaultValue);

    void registerListener(String[] groups, IConfigChangeListener listener, boolean isPriority);

    void unregisterListener(String[] groups, IConfigChangeListener listener);

    void unregisterListener(String[] groups);
}
