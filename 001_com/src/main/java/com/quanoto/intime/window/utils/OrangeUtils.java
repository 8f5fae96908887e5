/*
 * Reads a string config value by key from a fixed namespace through MegaOrange, returning
 * defaultValue when the value is null or empty.
 */
package com.quanoto.intime.window.utils;

import com.quanoto.android.abilityidl.abilitynative.MegaOrange;

public class OrangeUtils {
    public static String getConfig(String key, String defaultValue) {
        String value = MegaOrange.createInstance().get("android_miaojie", key).getData();
        if(value != null && !value.isEmpty())
            return value;
        else
            return defaultValue;
    }
}
