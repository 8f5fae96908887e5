/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.util;

public class MUSUtils {
    /** The argument as the type the method wants: null when absent or of another type (a String takes any value's text). */
    @SuppressWarnings("unchecked")
    public static <T> T parseArgument(Object instance, Object module, Class<T> type, com.taobao.android.weex_framework.MUSValue arg) {
        Object value = arg == null ? null : arg.getValue();
        if (value == null) {
            return null;
        }
        if (type.isInstance(value)) {
            return (T) value;
        }
        if (type == String.class) {
            return (T) String.valueOf(value);
        }
        return null;
    }

    public static void filterSpecialChars(com.taobao.android.weex_framework.MUSValue[] a0) {}
}
