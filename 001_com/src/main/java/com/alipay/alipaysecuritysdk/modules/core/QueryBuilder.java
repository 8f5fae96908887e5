/*
 * Joins a map's pairs into a form-style query string of key=value items separated by &,
 * URL-encoding both sides as UTF-8; the order of items follows the map's own iteration order.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * <p>QueryBuilder class.</p>
 *
 */
public class QueryBuilder {

    /**
     * 通过自定义数据容器构造请求字符串
     *
     * @param map a {@link java.util.Map} object
     * @return a {@link java.lang.String} object
     * @throws java.io.UnsupportedEncodingException if any.
     */
    public static String buildQuery(Map<String, String> map) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("&");
            }
            // A pair whose key or value is null or empty adds no key=value text; for a map
            // iterating a=1 then b=x y the result is a=1&b=x+y, since URLEncoder turns a space
            // into +.
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                builder.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8.name()) + "=" + URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8.name()));
            }
        }
        return builder.toString();
    }
}
