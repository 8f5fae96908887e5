package com.taobao.android.dinamicx.config;

import java.util.Map;

/**
 * Told that a config group changed, with its new values.
 */
public interface IConfigChangeListener {
    void onConfigUpdate(String group, Map<String, String> configs);
}
