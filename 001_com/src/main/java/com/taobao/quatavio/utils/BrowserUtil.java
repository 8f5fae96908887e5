package com.taobao.quatavio.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Url helpers of the app's web views: recognising pages by url, the page a login page returns to,
 * and complete schemes.
 */
public class BrowserUtil {

    /** Query parameters that name the page to return to after a login page. */
    private static final String[] REDIRECT_KEYS = {"redirectURL", "redirect_url", "redirectUrl",
            "return_url", "returnUrl", "tpl_redirect_url"};

    /** The urls of a config text that lists them separated by commas, trimmed, empty ones left out. */
    public static String[] getFilterUrlStrs(String config) {
        if (TextUtils.isEmpty(config)) {
            return new String[0];
        }
        String[] parts = config.split(",");
        int n = 0;
        for (String part : parts) {
            if (!TextUtils.isEmpty(part.trim())) {
                parts[n++] = part.trim();
            }
        }
        String[] result = new String[n];
        System.arraycopy(parts, 0, result, 0, n);
        return result;
    }

    /** Whether the url contains one of the given urls (e.g. is one of the login pages). */
    public static boolean isIndex(String url, String[] filters) {
        if (TextUtils.isEmpty(url) || filters == null) {
            return false;
        }
        for (String filter : filters) {
            if (!TextUtils.isEmpty(filter) && url.contains(filter)) {
                return true;
            }
        }
        return false;
    }

    /** The page a login page returns to (its redirect parameter), else the url itself. */
    public static String getRedirectUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            for (String key : REDIRECT_KEYS) {
                String redirect = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(redirect)) {
                    return redirect;
                }
            }
        } catch (UnsupportedOperationException e) {
            // not a hierarchical url: no parameters
        }
        return url;
    }

    /** The url with a scheme: "//host/path" and "host/path" become https urls. */
    public static String dealScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        if (!trimmed.contains("://") && !trimmed.startsWith("about:") && !trimmed.startsWith("javascript:")
                && !trimmed.startsWith("data:")) {
            return "https://" + trimmed;
        }
        return trimmed;
    }
}
