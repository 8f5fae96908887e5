/* Stand-in for the H5 container SDK (com.alipay.mobile.h5container.*): pages hand on to android.webkit.WebView. See README. */
package com.alipay.mobile.h5container.util;

import android.os.Bundle;

/** Typed reads of start parameters, which may come as their type or as text (from a URL). */
public class H5Utils {

    public static boolean contains(Bundle bundle, String key) {
        return bundle != null && key != null && bundle.containsKey(key);
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, null);
    }

    /** The value as text; def when missing or null. */
    public static String getString(Bundle bundle, String key, String def) {
        if (!contains(bundle, key)) {
            return def;
        }
        Object v = bundle.get(key);
        return v == null ? def : String.valueOf(v);
    }

    /** A Boolean, or the text "true"/"false" (any case); def otherwise. */
    public static boolean getBoolean(Bundle bundle, String key, boolean def) {
        Object v = contains(bundle, key) ? bundle.get(key) : null;
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof String) {
            if ("true".equalsIgnoreCase((String) v)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) v)) {
                return false;
            }
        }
        return def;
    }

    /** A number, or text that parses as one; def otherwise. */
    public static int getInt(Bundle bundle, String key, int def) {
        Object v = contains(bundle, key) ? bundle.get(key) : null;
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /** A number, or text that parses as one; def otherwise. */
    public static double getDouble(Bundle bundle, String key, double def) {
        Object v = contains(bundle, key) ? bundle.get(key) : null;
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof String) {
            try {
                return Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }
}
