/*
 * Extracts query parameters from URLs into string maps, including those of a URL nested as the
 * value of a url or nativeurl key. getParamFromUrlIntent takes the intent's data URI and reads its
 * top-level parameters through getParamFromUrl. It then merges in the nested ones from
 * getNonStandardUrlParams, so a nested key overwrites a top-level key of the same name. Both
 * parsers share getQueryParameterNames, which splits the encoded query by hand.
 */
package com.quanoto.android.reproduce.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class MJSRUtil {
    public static HashMap<String, String> getParamFromUrlIntent(Intent
                                                                        intent) {

        HashMap<String, String> params = new HashMap<String, String>();
        Uri data = intent.getData();
        // An intent without data yields an empty, mutable map, never null.
        if (data == null) {
            return params;
        }
        try {
            String url = data.toString();
            params = getParamFromUrl(url);
            HashMap<String, String> nonStandardUrlParams = getNonStandardUrlParams(url);
            if (nonStandardUrlParams.size() > 0) {
                params.putAll(nonStandardUrlParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static HashMap<String, String> getParamFromUrl(String url) {
        HashMap<String, String> result = new HashMap<String, String>();
        // Escaping '#' keeps any fragment text inside the query, so parameters after a '#' are
        // still found; getQueryParameter decodes each value and, for a repeated key, yields its
        // first value.
        url = url.replace("#", "%23");
        Uri uri = Uri.parse(url);
        try {
            Set<String> paramKeys = getQueryParameterNames(uri);
            for (Iterator<String> iterator = paramKeys.iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                result.put(key, uri.getQueryParameter(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Set<String> getQueryParameterNames(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.<String>emptySet();
        }

        // Names keep first-seen order and duplicates collapse, e.g. "a=1&b&a=2" gives [a, b]; a
        // segment with no '=' uses the whole segment as its name, and an empty segment such as the
        // middle of "a&&b" adds an empty name.
        Set<String> names = new LinkedHashSet<String>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            // An '=' found beyond the next '&' belongs to a later pair, so the name is cut at the
            // segment end instead.
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            names.add(Uri.decode(name));

            // Move start past the next '&'.
            start = end + 1;
        } while (start < query.length());
        return Collections.unmodifiableSet(names);
    }

    /**
     * 此方法支持拦截url内存在url或者nativeUrl,能解析出它们中的参数，并合并至返回值中
     */
    public static HashMap<String, String> getNonStandardUrlParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String name;
        String value;
        String nativeUrl = "nativeurl";//nativeUrl参数名
        String nativeUrl1 = "url";//url参数名
        HashMap<String, String> mHashMap = new HashMap<>();
        int i = 0;
        while (i < url.length()) {
            int indexOf_question = url.indexOf('?', i);
            if (indexOf_question == -1) {
                break;
            }
            int indexOf_condition = url.indexOf('=', indexOf_question);
            if (indexOf_condition == -1) {
                break;
            }
            if (indexOf_condition > indexOf_question + 1) {

                name = url.substring(indexOf_question + 1, indexOf_condition);
                value = url.substring(indexOf_condition + 1);
                if (nativeUrl.equals(name) || nativeUrl1.equals(name)) {
                    mHashMap.put(name, value);
                    i = indexOf_condition + 1;
                    // Moving i past the '=' before this continue keeps an empty value from looping
                    // forever.
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    value = value.replace("#", "%23");
                    Uri uri = Uri.parse(value);
                    try {
                        Set<String> paramKeys = getQueryParameterNames(uri);
                        for (Iterator<String> iterator = paramKeys.iterator(); iterator.hasNext(); ) {
                            String key = iterator.next();
                            mHashMap.put(key, uri.getQueryParameter(key));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    i = indexOf_condition + 1;
                }

            } else {
                i = indexOf_condition + 1;
            }
        }
        return mHashMap;
    }


}
