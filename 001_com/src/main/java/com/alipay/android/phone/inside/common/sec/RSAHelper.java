/*
 * Encrypts a string with an RSA public key given as Base64 text, and returns the ciphertext as
 * Base64. encrypt first turns the key text into a key through getPublicKeyFromX509, then runs a
 * PKCS#1-padded RSA cipher over the UTF-8 bytes. Any failure gives null rather than an exception.
 */
package com.alipay.android.phone.inside.common.sec;

import android.util.Base64;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAHelper {

    private static final String ALGORITHM = "RSA";

    public static String encrypt(String content, String key) {
        // Empty input returns "" before the key is parsed, so even an unusable key gives "" here.
        if ("".equals(content)) {
            return "";
        }
        try {
            PublicKey pubKey = getPublicKeyFromX509(ALGORITHM, key);
            if (pubKey == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("RSA/" + "ECB" + "/" + "PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            byte[] data = content.getBytes("UTF-8");
            // One doFinal call means the input must fit one RSA block: the key size in bytes minus
            // 11. For example, a 1024-bit key allows 117 bytes, and longer input throws and ends
            // in null.
            data = cipher.doFinal(data);
            String outText = new String(Base64.encode(data, Base64.NO_WRAP));
            return outText;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("RSAHelper", "", e);
        }
        return null;
    }

    private static PublicKey getPublicKeyFromX509(String algorithm, String bysKey) {
        try {
            // Expects Base64 of an X.509-encoded public key. Bad Base64 or a malformed key is
            // caught below and becomes null.
            byte[] decodedKey = Base64.decode(bysKey, Base64.NO_WRAP);
            X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);

            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

            return keyFactory.generatePublic(x509);
        } catch (Exception e) {
            return null;
        }
    }
}
