/*
 * Declares encryption and decryption under a named key and alias, chosen by a mode code, in
 * Base64-string, raw-byte and Base64-byte forms.
 */
package com.ant.blueshield.stx;

import com.ant.blueshield.framework.IModule;

public interface IStaticCryptoModule extends IModule {
    String encryptStringBase64(int mode, String keyName, String keyAlias, String content);
    String decryptStringBase64(int mode, String keyName, String keyAlias, String content);
    /**
     * Mind the order: the byte forms take content before keyAlias, while the string forms take it
     * after.
     */
    byte[] encrypt(int mode, String keyName, byte[] content, String keyAlias);
    byte[] decrypt(int mode, String keyName, byte[] content, String keyAlias);
    byte[] encryptBase64(int mode, String keyName, byte[] content, String keyAlias);
    byte[] decryptBase64(int mode, String keyName, byte[] content, String keyAlias);

    /**
     * Values for the mode argument.
     */
    public static final  int CRYPTO_MODE_DJY_FEATURE =  1;
    public static final  int CRYPTO_MODE_SG_AES_128 =  16;
    public static final  int CRYPTO_MODE_BS_SM4_GCM =  32;
    public static final  int CRYPTO_MODE_BS_AES_128 =  33;
}
