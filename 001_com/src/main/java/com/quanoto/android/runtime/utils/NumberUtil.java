package com.quanoto.android.runtime.utils;

import java.math.BigDecimal;

/**
 * Compares numbers by value.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /** @return whether both are null or have the same value, whatever their scale (1.0 equals 1.00) */
    public static boolean eq(BigDecimal a, BigDecimal b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.compareTo(b) == 0;
    }
}
