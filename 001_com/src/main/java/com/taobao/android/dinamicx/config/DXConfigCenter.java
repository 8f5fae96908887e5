package com.taobao.android.dinamicx.config;

import android.text.TextUtils;

import com.taobao.android.dinamicx.DXGlobalCenter;

/**
 * DinamicX's switches, read from the config source set at init (group "dinamicx"), each with its
 * default when the source has no value.
 */
public class DXConfigCenter {

    public static final String GROUP = "dinamicx";

    private static String get(String key, String defaultValue) {
        IDXConfigInterface config = DXGlobalCenter.getDxConfigInterface();
        if (config == null) {
            return defaultValue;
        }
        String value = config.getConfig(GROUP, key, defaultValue);
        return value == null ? defaultValue : value;
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return Boolean.parseBoolean(get(key, String.valueOf(defaultValue)));
    }

    /** Whether the image URL is set after the other image options. */
    public static boolean isOpenFixImageApiSequence() {
        return getBoolean("openFixImageApiSequence", false);
    }

    /** Whether the simple pipeline holds its root view weakly. */
    public static boolean isFixSimplePipelineViewRef() {
        return getBoolean("fixSimplePipelineViewRef", true);
    }

    /** Whether the user is in the comma-separated white list of elder mode. */
    public static boolean isInWhitelistUsers(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        String list = get("elderWhitelistUsers", "");
        for (String id : list.split(",")) {
            if (userId.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }
}
