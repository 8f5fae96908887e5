/*
 * Joins list elements into one CharSequence with a separator, turning each element into text
 * through a ListMapping callback or, by default, through toString.
 */
package com.taobao.android.dinamicx.devtools.utils;

import androidx.annotation.NonNull;

import java.util.List;

public class StringUtils {

    public interface ListMapping<T> {
        @NonNull
        CharSequence mapToString(T body);
    }

    @NonNull
    public static <T> CharSequence mapJoin(CharSequence interval, List<T> list) {
        return mapJoin(interval, list, new ListMapping<T>() {
            @NonNull
            @Override
            public CharSequence mapToString(T body) {
                return body.toString();
            }
        });
    }

    @NonNull
    public static <T> CharSequence mapJoin(CharSequence interval, List<T> list, ListMapping<T> listMapping) {
        StringBuilder builder = null;
        for (T t : list) {
            if (builder != null) {
                builder.append(interval);
            } else {
                builder = new StringBuilder();
            }
            builder.append(listMapping.mapToString(t));
        }
        if (builder != null) {
            return builder.toString();
        }
        return "";
    }
}
