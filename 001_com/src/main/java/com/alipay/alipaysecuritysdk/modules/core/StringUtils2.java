package com.alipay.alipaysecuritysdk.modules.core;

/** String helpers of the security SDK. */
public final class StringUtils2 {

    private StringUtils2() {
    }

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The text without surrounding blanks; "" for null. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}
