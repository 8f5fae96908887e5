/*
 * Turns the query part of a URL string into a map of decoded parameter names to values. It returns
 * an empty map when there is no '?', and a null url throws NullPointerException.
 */
package com.quanoto.android.miaojie_im_bundle.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlParser {
    public static Map<String, String> parseUrl(String url) {
        Map<String, String> params = new HashMap<>();
        try {
            int index = url.indexOf("?");
            if (index != -1) {
                String paramsStr = url.substring(index + 1);
                String[] paramsArr = paramsStr.split("&");

                for (String param : paramsArr) {
                    index = param.indexOf("=");
                    // A pair is kept only when '=' is neither first nor last, so both key and
                    // value are non-empty: "a?x=1&=2&y=" yields just {x=1}. A repeated key keeps
                    // its last value.
                    if (index > 0 && index < param.length() - 1) {
                        String key = URLDecoder.decode(param.substring(0, index),"UTF-8");
                        String value = URLDecoder.decode(param.substring(index + 1),"UTF-8");
                        params.put(key, value);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {

        }
        return params;
    }

}
