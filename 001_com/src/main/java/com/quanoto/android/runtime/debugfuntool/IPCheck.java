package com.quanoto.android.runtime.debugfuntool;

import android.text.TextUtils;

/**
 * Checks the address of a local debug server that a developer entered.
 */
public final class IPCheck {

    private IPCheck() {
    }

    /** @return whether the text is an IPv4 address in dotted form (four numbers 0-255) */
    public static boolean isIP(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String[] parts = text.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
