/* Stand-in for the Alipay safe-pay base SDK (com.alipay.android.app.safepaybase.*): platform RSA. See README. */
package com.alipay.android.app.safepaybase.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA with a Base64 X.509 public key given by the caller. */
public final class Rsa {

    /** The text's bytes encrypted with the key (PKCS1 padding); null when the key or text is unusable. */
    public static byte[] encryptToByteArray(String text, String base64PublicKey) {
        if (text == null || base64PublicKey == null) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
