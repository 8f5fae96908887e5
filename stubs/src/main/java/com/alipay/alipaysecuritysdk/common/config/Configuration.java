/* Stand-in for the security SDK configuration (com.alipay.alipaysecuritysdk.common.config). See README. */
package com.alipay.alipaysecuritysdk.common.config;

import java.util.HashMap;
import java.util.Map;

/** Settings of the security SDK for one scene: its region, mode and extra name/value settings. */
public class Configuration {

    private Locale locale = Locale.CN;
    private int mode;
    private final Map<String, String> settings = new HashMap<>();

    public Configuration() {
    }

    public Configuration(Locale locale, int mode) {
        this.locale = locale;
        this.mode = mode;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String get(String key) {
        return settings.get(key);
    }

    public Configuration put(String key, String value) {
        settings.put(key, value);
        return this;
    }
}
