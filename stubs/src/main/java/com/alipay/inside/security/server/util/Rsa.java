/* Stand-in for the inside security server packing helpers (com.alipay.inside.security.server.*): the envelope format with platform crypto. See README. */
package com.alipay.inside.security.server.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA (PKCS#1 padding) with a Base64 PKCS#8 private key. */
public class Rsa {

    public static byte[] decrypt(byte[] data, String base64PrivateKey) throws Exception {
        byte[] keyBytes = Base64.decode(base64PrivateKey, Base64.DEFAULT);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
