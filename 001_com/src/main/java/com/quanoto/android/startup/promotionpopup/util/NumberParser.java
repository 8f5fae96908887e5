/*
 * Parses a decimal long, printing the stack trace and returning the given default for null or
 * malformed input.
 */
package com.quanoto.android.startup.promotionpopup.util;

public class NumberParser {

    public static long safeParseLong(String numStr, long defaultValue) {
        try {
            return Long.parseLong(numStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
