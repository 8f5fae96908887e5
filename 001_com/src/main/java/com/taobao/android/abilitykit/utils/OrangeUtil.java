package com.taobao.android.abilitykit.utils;

import com.taobao.orange.OrangeConfig;

/**
 * Switches of the ability kit read from the remote config namespace "ability_kit".
 */
public class OrangeUtil {

    private static final String NAMESPACE = "ability_kit";

    /** Whether all pops share one manager instead of one per Activity (default: per Activity). */
    public static boolean globalPopMgr() {
        return getBoolean("globalPopMgr", false);
    }

    /** Whether only a back release that follows a press seen by the pop closes it (default: yes). */
    public static boolean isFixPopBack() {
        return getBoolean("fixPopBack", true);
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        try {
            String value = OrangeConfig.getInstance().getConfig(NAMESPACE, key, String.valueOf(defaultValue));
            return value == null ? defaultValue : Boolean.parseBoolean(value);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
