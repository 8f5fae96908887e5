package com.taobao.android;

/**
 * Told that a config group changed.
 */
public interface OnAliConfigChangeListener {
    void onAliConfigChanged(String group);
}
