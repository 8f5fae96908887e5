package org.chromium.base.global_settings;

/** The Java table of the settings' values, one per key of {@link SettingKeys#NAMES}; null until set. */
final class SettingValues {
    static final String[] sValues = new String[SettingKeys.NAMES.length];

    private SettingValues() {
    }
}
