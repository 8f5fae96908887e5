/*
 * Hashes text with MD5 and writes the digest as 32 lower-case hex digits.
 */
package com.taobao.taopai.business.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests used as keys.
 */
public class Encrypt {

    /** Lower-case hex MD5 of the UTF-8 text; null for null. */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 becomes 255 and is written
                // "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required Java algorithm, so this is rethrown unchecked rather than handled.
            throw new IllegalStateException(e);
        }
    }
}
