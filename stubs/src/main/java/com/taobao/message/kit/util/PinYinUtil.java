/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import java.text.Collator;
import java.util.Locale;

/** Orders names as Chinese readers expect (by the Chinese collator). */
public final class PinYinUtil {
    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    /** The upper-cased first letter of a name, or '#' when it does not start with a Latin letter. */
    public static char getFirstChar(String name) {
        if (name == null || name.isEmpty()) {
            return '#';
        }
        char c = Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /** Whether a sorts after b. */
    public static boolean pinyinCompare(String a, String b) {
        return COLLATOR.compare(a == null ? "" : a, b == null ? "" : b) > 0;
    }
}
