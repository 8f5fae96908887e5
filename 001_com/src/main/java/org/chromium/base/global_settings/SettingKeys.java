package org.chromium.base.global_settings;

/**
 * The names of the core's settings; a setting's key is its index in {@link #NAMES}. The names are
 * the same table the SDK's setting keys ({@code com.uc.webview.export.extension.SettingKeys}) are
 * read from.
 */
final class SettingKeys {
    static final String[] NAMES = com.uc.webview.base.f.a;

    private static KeyIndexMap sIndex;

    private SettingKeys() {
    }

    /** The key of the setting named {@code name}, or -1 for a name that is not in the table. */
    static int indexOf(String name) {
        if (name == null) {
            return -1;
        }
        KeyIndexMap index;
        synchronized (SettingKeys.class) {
            if (sIndex == null) {
                sIndex = new KeyIndexMap();
            }
            index = sIndex;
        }
        Integer key = index.get(name);
        return key == null ? -1 : key.intValue();
    }
}
