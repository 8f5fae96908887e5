/* Stand-in for the Alipay H5 container utilities (com.alipay.mobile.h5container.util.*): digests with java.security. See README. */
package com.alipay.mobile.h5container.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digests of text, in lower-case hex; null for null text.
 */
public class SecurityUtil {

    public static String getMD5(String text) {
        return digest("MD5", text);
    }

    public static String getSHA1(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
