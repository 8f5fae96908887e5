/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base;

/** Key ids of the SDK's settings: a setting's id is its index in the key table {@link f#a}. */
public class SettingKeys {
    /** The id of the setting named {@code name}, or -1 when the table has no such name. */
    public static int idOf(String name) {
        if (name == null) {
            return -1;
        }
        String[] names = f.a;
        for (int i = 0; i < names.length; i++) {
            if (name.equals(names[i])) {
                return i;
            }
        }
        return -1;
    }
}
