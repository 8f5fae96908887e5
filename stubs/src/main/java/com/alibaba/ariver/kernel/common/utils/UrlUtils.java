/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.utils;

import android.net.Uri;

public class UrlUtils {
    /** The fragment (after "#") of the URL, or null when it has none. */
    public static String getHash(Object url) {
        return url == null ? null : Uri.parse(String.valueOf(url)).getFragment();
    }
}
