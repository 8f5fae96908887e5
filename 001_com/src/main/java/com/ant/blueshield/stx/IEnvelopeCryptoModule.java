/*
 * Declares envelope encryption and decryption of a payload. EnvelopeParams chooses a master and a
 * session algorithm and supplies their keys, IV and AAD. Overloads also accept a public or private
 * key string. Both directions return an EnvelopeResult holding a nonce, ciphertext, encrypted key
 * and algorithm.
 */
package com.ant.blueshield.stx;

import com.ant.blueshield.framework.IModule;

public interface IEnvelopeCryptoModule extends IModule {
    class EnvelopeParams {
        /**
         * masterAlgorithm takes the MASTER_ constants and sessionAlgorithm takes the SESSION_
         * ones; both sets use the value 0, so a value means nothing without its field.
         */
        public int masterAlgorithm;
        public int sessionAlgorithm;
        public byte[] masterKey;
        public byte[] sessionKey;
        public byte[] iv;
        public byte[] aad;
    }

    class EnvelopeResult {
        public byte[] nonce;
        public byte[] cipherText;
        public byte[] encryptedKey;
        public int algorithm;
    }

    /**
     * 使用自定义参数生成key信封并加密
     */
    public EnvelopeResult encrypt(EnvelopeParams params, byte[] payload);

    /**
     *  使用指定公钥加密，详细参见encrypt(EnvelopeParams params, byte[] payload)
     */
    public EnvelopeResult encrypt(EnvelopeParams params, String publicKey, byte[] payload);

    /**
     * 使用自定义参数对key信封解析并解密
     */
    public EnvelopeResult decrypt(EnvelopeParams parms, byte[] payload);

    /**
     * 使用指定私钥解密，详细参见decrypt(EnvelopeParams parms, byte[] payload)
     */
    public EnvelopeResult decrypt(EnvelopeParams params, String privateKey, byte[] payload);

    /** 非对称加密算法：SM2公钥 */
    public static final int MASTER_ALGORITHM_SM2_PUBLIC_KEY = 0;
    /** 对称加密算法：SM4-ECB-NoPadding */
    public static final int MASTER_ALGORITHM_SM4_ECB_NONE_PADDING = 1;
    /** 对称加密算法：SM4-GCM-NoPadding */
    public static final int SESSION_ALGORITHM_SM4_GCM_NONE_PADDING = 0;
}
