/*
 * Holds the keys and JCA objects for one side of a session: an AES key for symmetric data and one
 * half of an RSA key pair. AES runs in ECB mode with no padding, so aesEncrypt frames the input
 * with Utils.pad into whole 16-byte blocks and aesDecrypt strips that frame after decrypting. Each
 * group of operations works only after its initialiser has run: setKey or generateKey for AES,
 * initPublicKey or loadCertificate for verify and rsaEncrypt, and initPrivateKey for sign and
 * rsaDecrypt.
 */
package com.selrovel.lws.protocol;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class StreamCipher {
    public static final String AES_MODE = "AES/ECB/NoPadding";
    public static final String RSA_MODE = "RSA/ECB/PKCS1PADDING";
    public static final String SIGN_ALGORITHM = "MD5withRSA";
    public byte[] key;

    public Cipher aesEncryptCipher;
    public Cipher aesDecryptCipher;
    public Cipher rsaEncryptCipher;
    public Cipher rsaDecryptCipher;
    /**
     * Shared by sign and verify; whichever of initPublicKey and initPrivateKey ran last decides
     * which of the two works.
     */
    public java.security.Signature signature;

    //用私钥签名
    public byte[] sign(byte[] message) throws SignatureException {
        signature.update(message);
        return signature.sign();
    }

    //用公钥验签
    public boolean verify(byte[] message, byte[] sign) throws SignatureException {
        signature.update(message);
        return signature.verify(sign);
    }

    //用公钥加密
    public byte[] rsaEncrypt(byte[] data) throws GeneralSecurityException {
        return rsaEncryptCipher.doFinal(data);
    }

    //用私钥解密
    public byte[] rsaDecrypt(byte[] data) throws GeneralSecurityException {
        return rsaDecryptCipher.doFinal(data);
    }

    //使用cipher进行加密
    public byte[] aesEncrypt(byte[] data) throws GeneralSecurityException {
        // For example, a 5-byte or 15-byte input pads to 16 bytes and encrypts to one block, while
        // a 16-byte input pads to 32 bytes.
        return aesEncryptPadded(data, 0, data.length);
    }

    //使用cipher进行加密
    public byte[] aesEncryptPadded(byte[] data, int offset, int len) throws GeneralSecurityException {
        return aesEncryptCipher.doFinal(Utils.pad(data, offset, len));
    }

    //使用cipher进行解密
    public byte[] aesDecrypt(byte[] data) throws GeneralSecurityException {
        return Utils.unpad(aesDecryptCipher.doFinal(data));
    }

    //用公钥初始化验签与加密
    public void initPublicKey(PublicKey publicKey) throws GeneralSecurityException {
        signature = Signature.getInstance(SIGN_ALGORITHM);
        signature.initVerify(publicKey);
        rsaEncryptCipher = Cipher.getInstance(RSA_MODE);
        rsaEncryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);
    }

    //用私钥初始化签名与解密
    public void initPrivateKey(PrivateKey privateKey) throws GeneralSecurityException {
        signature = Signature.getInstance(SIGN_ALGORITHM);
        signature.initSign(privateKey);
        rsaDecryptCipher = Cipher.getInstance(RSA_MODE);
        rsaDecryptCipher.init(Cipher.DECRYPT_MODE, privateKey);
    }

    /**
     * The key must be a valid AES length of 16, 24 or 32 bytes, or init throws. Both ciphers are
     * rebuilt, so a new key replaces the old one in both directions.
     */
    public void setKey(byte[] key) throws Exception {
        this.key = key;
        SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
        aesDecryptCipher = Cipher.getInstance(AES_MODE);
        aesDecryptCipher.init(Cipher.DECRYPT_MODE, aesKey);
        aesEncryptCipher = Cipher.getInstance(AES_MODE);
        aesEncryptCipher.init(Cipher.ENCRYPT_MODE, aesKey);
    }

    public byte[] getKey() {
        return key;
    }

    public void generateKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        // 256 bits gives a 32-byte key.
        generator.init(256);

        key = generator.generateKey().getEncoded();
        setKey(key);
    }

    /**
     * Parses an X.509 certificate and uses its public key, which leaves the object ready for
     * verify and rsaEncrypt.
     */
    public void loadCertificate(byte[] cert) throws GeneralSecurityException {
        InputStream inputStream = new ByteArrayInputStream(cert);
        CertificateFactory fact = CertificateFactory.getInstance("X509");
        initPublicKey(fact.generateCertificate(inputStream).getPublicKey());
    }
}
