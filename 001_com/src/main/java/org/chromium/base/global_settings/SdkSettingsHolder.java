package org.chromium.base.global_settings;

/** Holds the SDK side's settings until the Java table has copied them (then null). */
final class SdkSettingsHolder {
    static SdkSettings sSdkSettings;

    private SdkSettingsHolder() {
    }
}
