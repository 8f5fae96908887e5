package com.quanoto.android.miaojie_alipay_bundle.utils;

import android.text.TextUtils;

/** Hides the middle of account names shown on screen. */
public final class MaskUtils {
    private MaskUtils() {
    }

    /**
     * "alice@example.com" becomes "al***@example.com": at most the first two characters of the
     * name stay. Text without "@" is masked as a phone number.
     */
    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        if (at < 0) {
            return maskMobile(email);
        }
        String name = email.substring(0, at);
        String kept = name.length() <= 2 ? name.substring(0, Math.min(1, name.length())) : name.substring(0, 2);
        return kept + "***" + email.substring(at);
    }

    /**
     * "13812345678" becomes "138****5678": the first three and last four characters stay. Seven
     * characters or fewer keep only the first and last.
     */
    public static String maskMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return "";
        }
        int length = mobile.length();
        if (length <= 2) {
            return mobile.charAt(0) + "*";
        }
        if (length <= 7) {
            return mobile.charAt(0) + repeat(length - 2) + mobile.charAt(length - 1);
        }
        return mobile.substring(0, 3) + repeat(length - 7) + mobile.substring(length - 4);
    }

    private static String repeat(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append('*');
        }
        return builder.toString();
    }
}
