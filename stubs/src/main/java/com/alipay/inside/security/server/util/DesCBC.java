/* Stand-in for the inside security server packing helpers (com.alipay.inside.security.server.*): the envelope format with platform crypto. See README. */
package com.alipay.inside.security.server.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Triple DES in CBC mode with PKCS5 padding and a zero IV; the key is the text's bytes (24). */
public class DesCBC {

    private static final String MODE = "DESede/CBC/PKCS5Padding";

    public static byte[] encrypt(String key, byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decrypt(String key, byte[] data) throws Exception {
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] run(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(MODE);
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"), new IvParameterSpec(new byte[8]));
        return cipher.doFinal(data);
    }
}
