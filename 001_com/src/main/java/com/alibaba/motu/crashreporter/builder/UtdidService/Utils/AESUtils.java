/*
 * Derives a 128-bit AES key from a seed string through a seeded SHA1PRNG, then encrypts or
 * decrypts with AES/CBC/PKCS5Padding and an all-zero IV, carrying ciphertext as uppercase hex.
 * Encrypt and decrypt pair up only when both receive the same first argument; the hex helpers also
 * work on their own.
 */
package com.alibaba.motu.crashreporter.builder.UtdidService.Utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    public final static String TAG = "AESUtils";

    public static String encrypt(String data, String key) {
        String enData = null;
        byte[] result = null;
        try {
            // The first argument seeds the key and the second is the plaintext, so decrypt must
            // get the same first argument to recover it.
            result = encryptBytes(AESUtils.generateKey(data.getBytes()), key.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            enData = bytesToHex(result);
        }
        return enData;
    }

    public static String decrypt(String data, String pass) {
        String text = null;
        try {
            // Expects hex produced by encrypt as the second argument; any failure, such as bad hex
            // or bad padding, is swallowed and yields null.
            byte[] result = AESUtils.decryptBytes(
                    AESUtils.generateKey(data.getBytes()),
                    AESUtils.hexToBytes(pass));
            if (result != null) {
                text = new String(result);
            }
        } catch (Exception e) {
        }
        return text;
    }

    private static byte[] generateKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        sr.setSeed(seed);
        kgen.init(128, sr);
        return kgen.generateKey().getEncoded();
    }

    private static byte[] encryptBytes(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is a zero-filled array of the cipher's block size, 16 bytes for AES, so
        // decryptBytes must build the same one.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(
                new byte[cipher.getBlockSize()]));
        return cipher.doFinal(clear);
    }

    private static byte[] decryptBytes(byte[] raw, byte[] cipherBytes) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(
                new byte[cipher.getBlockSize()]));
        return cipher.doFinal(cipherBytes);
    }

    /**
     * Only hex-encodes the default-charset bytes; no cipher is applied.
     */
    public static String encryptToHex(String input) {
        return bytesToHex(input.getBytes());
    }

    public static String hexToString(String input) {
        return new String(hexToBytes(input));
    }

    public static byte[] hexToBytes(String src) {
        // A trailing odd character is ignored, e.g. "0A1" gives one byte; a non-hex pair throws
        // NumberFormatException.
        byte[] out = new byte[src.length() / 2];

        for (int i = 0; i < out.length; i++) {
            out[i] = Integer.valueOf(src.substring(2 * i, 2 * i + 2), 16).byteValue();
        }

        return out;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        StringBuffer hexStr = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(hexStr, bytes[i]);
        }
        return hexStr.toString();
    }

    private static void appendHexByte(StringBuffer buf, byte b) {
        final String HEX = "0123456789ABCDEF";

        // The mask drops sign extension: for b = -1, b >> 4 is -1, and & 0xf gives 15, written as
        // 'F'.
        int high = (b >> 4) & 0xf;
        int low = b & 0xf;

        buf.append(HEX.charAt(high)).append(HEX.charAt(low));
    }
}
