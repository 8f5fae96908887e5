/* Stand-in for the Alipay H5 container utilities (com.alipay.mobile.h5container.util.*): URL helpers on android.net.Uri. See README. */
package com.alipay.mobile.h5container.util;

import android.net.Uri;

/**
 * URL helpers of the H5 container.
 */
public class H5UrlHelper {

    /**
     * The parsed URL, or null for an empty or unparsable one.
     */
    public static Uri parseUrl(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The URL's scheme, host and path without query or fragment; the URL itself when it has no host.
     */
    public static String getPath(String url) {
        Uri uri = parseUrl(url);
        if (uri == null || uri.getHost() == null) {
            return url;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        return (uri.getScheme() == null ? "" : uri.getScheme() + "://") + uri.getHost() + path;
    }

    public static boolean isAlipay(Uri uri) {
        return hostEndsWith(uri, "alipay.com") || hostEndsWith(uri, "alipay.net");
    }

    public static boolean isAli(Uri uri) {
        return isAlipay(uri) || hostEndsWith(uri, "taobao.com") || hostEndsWith(uri, "tmall.com")
                || hostEndsWith(uri, "alibaba.com") || hostEndsWith(uri, "aliyun.com");
    }

    private static boolean hostEndsWith(Uri uri, String domain) {
        String host = uri == null ? null : uri.getHost();
        return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }
}
