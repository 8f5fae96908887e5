package com.taobao.taopai.business.image.util;

import com.taobao.taopai.business.util.Encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of text: as a hex name (cache file names) or as a number (bucketing).
 */
public class MD5Utils {

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex MD5 of the text. */
    public static String encrypt(String text) {
        return Encrypt.md5(text);
    }

    /** The first eight bytes of the MD5 of the text, as a (signed) big-endian long. */
    public static long md5sum(String text) {
        byte[] d = digest(text);
        long v = 0;
        for (int i = 0; i < 8; i++) {
            v = (v << 8) | (d[i] & 0xff);
        }
        return v;
    }
}
