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

    /**
     * The text without the line and paragraph separators (U+2028, U+2029) that end a script's
     * string literal; null stays null.
     */
    public static String filterSpecialChars(String text) {
        if (text == null || (text.indexOf('\u2028') < 0 && text.indexOf('\u2029') < 0)) {
            return text;
        }
        return text.replace("\u2028", "").replace("\u2029", "");
    }

    /** A string value filtered as {@link #filterSpecialChars(String)}; other values stay as they are. */
    public static com.taobao.android.weex_framework.MUSValue filterSpecialChars(com.taobao.android.weex_framework.MUSValue value) {
        if (value != null && value.getValue() instanceof String) {
            String text = (String) value.getValue();
            String filtered = filterSpecialChars(text);
            return filtered.equals(text) ? value : new com.taobao.android.weex_framework.MUSValue(filtered);
        }
        return value;
    }

    /** Each value filtered as {@link #filterSpecialChars(com.taobao.android.weex_framework.MUSValue)}, in a new array. */
    public static com.taobao.android.weex_framework.MUSValue[] filterSpecialChars(com.taobao.android.weex_framework.MUSValue[] values) {
        if (values == null) {
            return null;
        }
        com.taobao.android.weex_framework.MUSValue[] out = new com.taobao.android.weex_framework.MUSValue[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = filterSpecialChars(values[i]);
        }
        return out;
    }
}
