/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import java.util.Map;

public final class URLUtil {
    /** The URL without its query and fragment. */
    public static String getUrlWithoutParameters(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        int end = q < 0 ? h : (h < 0 ? q : Math.min(q, h));
        return end < 0 ? url : url.substring(0, end);
    }

    /**
     * Fills "${key}" placeholders in a URL with values of the context (encoded when asked);
     * unknown placeholders become empty.
     */
    /** As {@link #bindParamWith\$(String, Map, boolean)} with a Bundle's values, not encoded. */
    public static String bindParamWith$(String url, android.os.Bundle extras) {
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        if (extras != null) {
            for (String k : extras.keySet()) {
                m.put(k, extras.get(k));
            }
        }
        return bindParamWith$(url, m, false);
    }

    public static String bindParamWith$(String url, Map<String, ?> context, boolean encode) {
        if (url == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < url.length()) {
            int start = url.indexOf("${", i);
            if (start < 0) {
                out.append(url, i, url.length());
                break;
            }
            int end = url.indexOf('}', start);
            if (end < 0) {
                out.append(url, i, url.length());
                break;
            }
            out.append(url, i, start);
            Object v = context == null ? null : context.get(url.substring(start + 2, end));
            String s = v == null ? "" : String.valueOf(v);
            if (encode) {
                try {
                    s = java.net.URLEncoder.encode(s, "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            out.append(s);
            i = end + 1;
        }
        return out.toString();
    }
}
