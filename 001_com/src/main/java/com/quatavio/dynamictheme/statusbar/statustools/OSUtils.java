package com.quatavio.dynamictheme.statusbar.statustools;

import android.text.TextUtils;

import com.quanoto.android.common.utils.MJRomUtils;

/**
 * Which system the device runs, for the status bar and screen-height rules that differ by ROM.
 */
public class OSUtils {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private OSUtils() {
    }

    /**
     * Whether the ROM is Xiaomi's MIUI: the system names a MIUI version.
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(MJRomUtils.getRomVersionByProperty(KEY_MIUI_VERSION_NAME));
    }
}
