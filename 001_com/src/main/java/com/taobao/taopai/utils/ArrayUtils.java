package com.taobao.taopai.utils;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** True when the array holds the value; a null array holds nothing. */
    public static boolean contains(int[] array, int value) {
        if (array == null) {
            return false;
        }
        for (int v : array) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
