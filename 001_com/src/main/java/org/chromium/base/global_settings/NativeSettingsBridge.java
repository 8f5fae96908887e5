package org.chromium.base.global_settings;

import com.uc.webview.J.N;

/** Hands setting values to the native core. */
final class NativeSettingsBridge {
    private static final NativeSettingsBridge INSTANCE = new NativeSettingsBridge();

    private NativeSettingsBridge() {
    }

    static NativeSettingsBridge getInstance() {
        return INSTANCE;
    }

    /** Sets the first {@code count} keys to their values on the native side. */
    void setValues(int[] keys, String[] values, int count) {
        for (int i = 0; i < count; i++) {
            N.Mo1z79_O(keys[i], values[i]);
        }
    }
}
