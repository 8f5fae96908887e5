/* Stand-in for the APM application API (com.taobao.application.common.*): app-state events come from the activity lifecycle; the preferences hold what the APM put (nothing here), so readers get their defaults. */
package com.taobao.application.common;

/** Facts the APM keeps about the app; each getter answers the caller's default when it has none. */
public interface IAppPreferences {
    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);
}
