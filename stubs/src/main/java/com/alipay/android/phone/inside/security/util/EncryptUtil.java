/* Stand-in for the Alipay inside SDK's crypto helpers (com.alipay.android.phone.inside.security.util): local storage encryption with the platform's ciphers. */
package com.alipay.android.phone.inside.security.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Keys for the SDK's local storage. */
public final class EncryptUtil {
    /** The local storage key of this app: hex of the SHA-256 of its package name (24 characters). */
    public static String generateLocalStorageDesKey(Context context) throws Exception {
        String seed = context == null ? "" : context.getPackageName();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            hex.append(String.format("%02x", digest[i]));
        }
        return hex.toString();
    }
}
