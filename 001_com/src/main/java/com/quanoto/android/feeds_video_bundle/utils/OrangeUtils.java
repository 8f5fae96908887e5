/*
 * Reads a remote config value by key from a fixed namespace, returning the default when it is null
 * or empty.
 */
package com.quanoto.android.feeds_video_bundle.utils;

import com.quanoto.android.abilityidl.abilitynative.MegaOrange;

public class OrangeUtils {
    public static String getConfig(String key, String defaultValue) {
        String data = MegaOrange.createInstance().get("android_miaojie",key).getData();
        if (data == null || data.isEmpty()) {
            return defaultValue;
        }

        return data;
    }
}
