/* Stand-in for the Orange remote-config SDK utils (com.taobao.orange.util.*): plain helpers and a log to logcat. */
package com.taobao.orange.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** MD5 digests. */
public class MD5Util {
    /** The MD5 of the UTF-8 bytes, as 32 lower-case hex digits; null for null. */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
