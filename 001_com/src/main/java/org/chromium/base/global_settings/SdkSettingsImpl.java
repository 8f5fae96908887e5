package org.chromium.base.global_settings;

/** The SDK side's settings: the values set there before the core took over. */
final class SdkSettingsImpl implements SdkSettings {
    private final SavedSettings mSaved;

    SdkSettingsImpl(String[] names) {
        mSaved = new SavedSettings(names);
    }

    /** Keeps a value set on the SDK side under its SDK key. */
    void save(int sdkKey, String value) {
        mSaved.values.put(Integer.valueOf(sdkKey), value);
    }

    SavedSettings getSavedSettings() {
        return mSaved;
    }
}
