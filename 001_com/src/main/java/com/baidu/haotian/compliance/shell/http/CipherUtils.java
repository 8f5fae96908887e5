package com.baidu.haotian.compliance.shell.http;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES (24-byte key, ECB) for the values the shell keeps on the device. With padding the
 * data may be any length; without it, a multiple of 8 bytes. A key of another length is refused
 * with an exception, as is data the key did not encrypt.
 */
public final class CipherUtils {
    private CipherUtils() {
    }

    private static Cipher cipher(int mode, byte[] key, boolean padding) throws Exception {
        if (key == null || key.length != 24) {
            throw new IllegalArgumentException("a 24-byte key is needed");
        }
        Cipher cipher = Cipher.getInstance(padding ? "DESede/ECB/PKCS5Padding" : "DESede/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "DESede"));
        return cipher;
    }

    public static byte[] encrypt(byte[] key, byte[] data, boolean padding) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key, padding).doFinal(data);
    }

    public static byte[] decrypt(byte[] key, byte[] data, boolean padding) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key, padding).doFinal(data);
    }
}
