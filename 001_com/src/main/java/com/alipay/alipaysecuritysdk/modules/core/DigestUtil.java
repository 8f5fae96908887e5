package com.alipay.alipaysecuritysdk.modules.core;

import java.security.MessageDigest;

/** Lower-case hex digests; null for null input or when the algorithm is missing. */
final class DigestUtil {

    private DigestUtil() {
    }

    static String md5(byte[] data) {
        return digest("MD5", data);
    }

    static String sha1(byte[] data) {
        return digest("SHA-1", data);
    }

    private static String digest(String algorithm, byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
