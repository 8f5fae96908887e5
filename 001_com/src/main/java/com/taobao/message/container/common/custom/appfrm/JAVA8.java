package com.taobao.message.container.common.custom.appfrm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stream-like helpers for lists, for code that keeps to Java 7 APIs. */
public final class JAVA8 {

    /** Maps one value to another. */
    public interface Function<T, R> {
        R apply(T t);
    }

    private JAVA8() {
    }

    /** A new list of the function applied to each element, in order; empty for null. */
    public static <T, R> List<R> map(List<T> list, Function<? super T, ? extends R> function) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<R> result = new ArrayList<>(list.size());
        for (T t : list) {
            result.add(function.apply(t));
        }
        return result;
    }
}
