/*
 * Looks up key through MegaOrange, passing "android_miaojie" with it, and returns defaultValue
 * when the result is null or empty.
 */
package com.quanoto.android.miaojie_compat.util;

import com.quanoto.android.abilityidl.abilitynative.MegaOrange;

public class OrangeUtils {

    public static String getConfig(String key, String defaultValue) {
        String value = MegaOrange.createInstance().get("android_miaojie", key).getData();

        if (value == null || value.isEmpty()) {
            value = defaultValue;
        }
        return value;
    }
}
