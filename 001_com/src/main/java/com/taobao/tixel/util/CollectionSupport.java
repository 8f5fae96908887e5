/*
 * Static list and collection helpers that filter, read near the end, or find elements using a
 * caller-supplied predicate.
 */
package com.taobao.tixel.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tixel.api.function.Predicate;

import java.util.Collection;
import java.util.List;

public class CollectionSupport {

    public static <E> void removeAll(@NonNull List<E> collection, @NonNull Predicate<? super E> test) {

        // The index advances only when the element is kept, because a removal shifts the next
        // element down into slot i.
        for (int i = 0; i < collection.size();) {
            E e = collection.get(i);
            if (test.test(e)) {
                collection.remove(i);
            } else {
                ++i;
            }
        }
    }

    public static <E> E getLast(List<E> collection) {
        return getLast(collection, 0);
    }

    public static <E> E getLast(List<E> collection, int offset) {
        // Offset counts back from the end: with size 5, offset 0 reads index 4 and offset 1 reads
        // index 3.
        return collection.get(collection.size() - offset - 1);
    }

    @Nullable
    public static <E> E findFirst(@NonNull Collection<E> collection, @NonNull Predicate<? super E> test) {

        for (E e : collection) {
            if (test.test(e)) {
                return e;
            }
        }
        return null;
    }

    @Nullable
    public static <E> E removeFirst(@NonNull Collection<E> collection, @NonNull Predicate<? super E> test) {
        // Returns right after the removal, so the loop never goes on iterating over a collection
        // it has just modified.
        for (E e : collection) {
            if (test.test(e)) {
                collection.remove(e);
                return e;
            }
        }
        return null;
    }
}
