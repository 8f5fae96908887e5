/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.utils;

public class BundleUtils {
    public static Object getParcelable(android.os.Bundle bundle, String key) { return null; }
    /** The bundle's string under the key, or the default when the bundle is null or has none. */
    public static String getString(android.os.Bundle bundle, String key, String defaultValue) {
        return bundle == null ? defaultValue : bundle.getString(key, defaultValue);
    }
}
