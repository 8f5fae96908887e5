package org.chromium.base.global_settings;

/** Told when a global setting changes: its index (in the settings table) and its new value. */
public interface SettingObserver {
    void onSettingChanged(int key, String value);
}
