/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.utility;

public final class IMUtil {
    /** Whether the character is a Latin letter (A-Z, a-z). */
    public static boolean isEnglishOnly(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
