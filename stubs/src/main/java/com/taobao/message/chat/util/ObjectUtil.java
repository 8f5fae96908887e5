/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.util;

/** Reads numbers out of loosely typed values. */
public final class ObjectUtil {
    /** The value as an int: a Number's int value, a numeric text's value, else 0. */
    public static int toInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o != null) {
            try {
                return (int) Double.parseDouble(String.valueOf(o).trim());
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return 0;
    }
}
