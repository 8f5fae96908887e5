/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CollectionUtil {
    /** Maps an item to a value. */
    public interface FuncMap<T, R> {
        R map(T item);
    }

    /** Combines an item and a value into a new item. */
    public interface Function2<T, U, R> {
        R map(T item, U value);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    /** The items keyed by what keyOf gives (a later item replaces an earlier one with the same key). */
    public static <K, T> Map<K, T> collectionToMap(Collection<T> items, FuncMap<T, K> keyOf) {
        Map<K, T> map = new LinkedHashMap<>();
        if (items != null) {
            for (T item : items) {
                map.put(keyOf.map(item), item);
            }
        }
        return map;
    }

    /** Each item converted, in order. */
    public static <T, R> List<R> listConvert(Collection<T> items, FuncMap<T, R> convert) {
        List<R> out = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                out.add(convert.map(item));
            }
        }
        return out;
    }
}
