/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base;

import java.util.Map;

/** The SDK side of the global settings. */
public interface SdkGlobalSettings {

    /** A settings table the SDK reads and writes by key id. */
    public interface Interface {
        boolean isAccessible(int key, String target);

        String get(int key);

        boolean set(int key, String value);

        Map<Integer, String> getModified();
    }

    /**
     * Whether {@code target} is let through by a setting's value: a comma-separated list of
     * allowed targets, where "*" lets every target through. An empty or missing value lets none.
     */
    static boolean isAccessible(String target, String value) {
        if (target == null || value == null || value.isEmpty()) {
            return false;
        }
        for (String item : value.split(",")) {
            String t = item.trim();
            if (t.equals("*") || t.equals(target)) {
                return true;
            }
        }
        return false;
    }
}
