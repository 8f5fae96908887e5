package com.quanoto.android.net_core.utils;

/** Base64 text of bytes (standard alphabet, padded, one line). */
public final class Base64 {

    private Base64() {
    }

    public static String encodeBase64String(byte[] data) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
