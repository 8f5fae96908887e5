/*
 * Static helpers that fill an array from another array, or an int array from a Set, applying a
 * mapping function element by element.
 */
package com.taobao.tixel.util;

import androidx.annotation.NonNull;

import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.function.IntObjectFunction;

import java.util.Iterator;
import java.util.Set;

public class ArraySupport {

    /**
     * Writes output[i] for each input index, so output must be at least as long as input; any
     * extra output slots are left untouched.
     */
    public static <T,R> void toArray(@NonNull T[] input, @NonNull R[] output, @NonNull Function<T, R> function ) {
        for (int i = 0; i < input.length; ++i) {
            output[i] = function.apply(input[i]);
        }
    }

    public static <U,R> void toArray(@NonNull int[] input, @NonNull R[] output, @NonNull
            IntObjectFunction<U, R> function, U context ) {
        for (int i = 0; i < input.length; ++i) {
            output[i] = function.apply(input[i], context);
        }
    }

    @NonNull
    public static int[] toIntArray(@NonNull Set<Integer> source) {
        // Values land in the set's own iteration order.
        int[] result = new int[source.size()];
        Iterator<Integer> it = source.iterator();
        for (int i = 0; it.hasNext(); ++i) {
            result[i] = it.next();
        }
        return result;
    }

}
