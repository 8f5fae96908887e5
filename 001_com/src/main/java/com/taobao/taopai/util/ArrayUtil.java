/*
 * Linear-scan searches over arrays that return the first match, with containsAny built on
 * contains.
 */
package com.taobao.taopai.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ArrayUtil
{

    public static boolean contains(@NonNull final int[] array, int value)
    {
        for (int it : array) {
            if (it == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when no values are given, and for each value it rescans the whole array.
     */
    public static boolean containsAny(int[] array, int... values) {
        for (int it: values) {
            if (contains(array, it)) {
                return true;
            }
        }
        return false;
    }

    public static int indexOf(@NonNull final int[] array, int value)
    {
        for (int i = 0; i < array.length; ++i) {
            if (value == array[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares with == rather than equals, so only the same instance matches and a null value
     * matches the first null element.
     */
    public static <T> int indexOfByIdentity(@NonNull T[] array, @Nullable T value)
    {
        for (int i = 0; i < array.length; ++i) {
            if (value == array[i]) {
                return i;
            }
        }
        return -1;
    }
}
