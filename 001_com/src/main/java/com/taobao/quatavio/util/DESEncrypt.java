/*
 * DES helpers that turn text into a lowercase hex ciphertext and turn bytes plus a key string back
 * into text. encrypt builds its key with DESKeySpec and uses the provider's default DES
 * transformation, returning null on any failure. decrypt takes raw bytes, so hex text must first
 * go through hexStringToBytes. It names ECB mode with PKCS5 padding and lets cipher errors
 * propagate.
 */
package com.taobao.quatavio.util;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加解密算法
 */
public class DESEncrypt {
    /**
     * Shared randomness passed to every encrypt call's cipher init.
     */
    public static SecureRandom random = new SecureRandom();
    /**
     * encrypt takes its key as a parameter and does not read this field.
     */
    public static String DEFAULT_SECRET_KEY = "changeme";

    /**
     * 字节数组转16进制字符串
     */
    public static String bytesToHexString(byte[] b) {
        // Each byte is masked to 0..255 and zero-padded to two digits, so 0x0A becomes "0a" and -1
        // becomes "ff". Null or empty input gives null rather than an empty string.
        StringBuilder s = new StringBuilder("");
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; i++) {
                int v = b[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    s.append(0);
                }
                s.append(hv);
            }
            return s.toString();
        } else {
            return null;
        }
    }

    /**
     * 文本加密
     */
    public static String encrypt(String clearText, String secretKey) {
        try {
            // DESKeySpec takes the first 8 bytes of the key in the platform default charset and
            // throws when there are fewer, which ends in a null return.
            DESKeySpec desKeySpec = new DESKeySpec(secretKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key, random);
            return bytesToHexString(cipher.doFinal(clearText.getBytes()));
        } catch (Exception z) {
            z.printStackTrace();
            return null;
        }
    }

    /**
     * Parses two hex digits per byte, ignoring case, so "0aFF" gives {0x0a, (byte) 0xff}. Null or
     * empty input returns null.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return null;
        }
        hexString = hexString.toLowerCase();
        final byte[] byteArray = new byte[hexString.length() >> 1];
        int index = 0;
        for (int i = 0; i < hexString.length(); i++) {
            // i counts output bytes while index walks the characters two at a time; this check
            // stops the loop once every character is consumed.
            if (index > hexString.length() - 1) {
                return byteArray;
            }

            byte highDit = (byte)(Character.digit(hexString.charAt(index), 16) & 0xFF);
            byte lowDit = (byte)(Character.digit(hexString.charAt(index+1), 16) & 0xFF);
            byteArray[i] = (byte)(highDit << 4 | lowDit);
            index += 2;
        }
        return byteArray;
    }

    /**
     * The key's UTF-8 bytes form the DES key, and the plaintext is decoded as UTF-8. A null
     * argument gives null, while cipher failures are thrown to the caller.
     */
    public static String decrypt(byte[] secretText, String password) throws Exception {
        if (secretText != null && password != null) {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(password.getBytes("utf-8"), "DES"));
            byte[] result = cipher.doFinal(secretText);
            return new String(result, "utf-8");
        } else {
            return null;
        }
    }

}
