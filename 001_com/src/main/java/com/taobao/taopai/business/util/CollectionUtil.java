package com.taobao.taopai.business.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Searches and removals by a condition.
 */
public class CollectionUtil {

    public interface Predicate<T> {
        boolean test(T t);
    }

    /** Removes every element that meets the condition. */
    public static <T> void removeAll(Collection<T> collection, Predicate<? super T> predicate) {
        Iterator<T> it = collection.iterator();
        while (it.hasNext()) {
            if (predicate.test(it.next())) {
                it.remove();
            }
        }
    }

    /** The first element that meets the condition, or null. */
    public static <T> T findFirst(Collection<T> collection, Predicate<? super T> predicate) {
        for (T t : collection) {
            if (predicate.test(t)) {
                return t;
            }
        }
        return null;
    }

    /** Removes the first element that meets the condition; whether one was removed. */
    public static <T> boolean removeFirst(Collection<T> collection, Predicate<? super T> predicate) {
        Iterator<T> it = collection.iterator();
        while (it.hasNext()) {
            if (predicate.test(it.next())) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
