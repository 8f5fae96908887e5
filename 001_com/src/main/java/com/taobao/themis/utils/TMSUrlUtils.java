package com.taobao.themis.utils;

import android.net.Uri;

public class TMSUrlUtils {
    /** The value of a query parameter of the url, or null when the url or the parameter is missing. */
    public static String getUrlParamByKey(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
