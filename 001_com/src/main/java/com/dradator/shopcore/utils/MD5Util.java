/*
 * Computes the MD5 digest of a byte array and renders it as a 32-character hex string, looking up
 * two characters per digest byte in HexChars.hexDigits.
 */
package com.dradator.shopcore.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {

    /**
     * Get MD5 hex string from a byte array.
     *
     * @param bytes byte array
     * @return md5 string
     */
    public static String md5Hex(byte[] bytes) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path is not expected to run.
            throw new RuntimeException(e);
        }
        byte digest[] = md.digest(bytes);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (int i = 0; i < digest.length; i++) {
            byte b = digest[i];
            // The byte is sign-extended before the shift, and the mask drops those bits: byte 0xAB
            // is -85 and gives indices 10 and 11.
            sb.append(HexChars.hexDigits[(b >>> 4) & 0x0F])
                    .append(HexChars.hexDigits[(b & 0xf)]);
        }
        return sb.toString();
    }

}
