package com.taobao.taopai.util;

public final class MathUtil {

    private static final float EPSILON = 1e-6f;

    private MathUtil() {
    }

    /** The value rounded up to a multiple of alignment, a power of two. */
    public static int align2(int value, int alignment) {
        return (value + alignment - 1) & ~(alignment - 1);
    }

    /** value / divisor rounded to the nearest integer (halves away from zero). */
    public static int divRound(int value, int divisor) {
        return (int) Math.round((double) value / divisor);
    }

    public static boolean isFloatEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
