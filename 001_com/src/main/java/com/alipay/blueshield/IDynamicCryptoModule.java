package com.alipay.blueshield;

/** Encrypts and decrypts with the device's dynamic key; the String forms take and give Base64. */
public interface IDynamicCryptoModule extends ITrustedModule {
    public byte[] encrypt(byte[] clearData);

    public byte[] decrypt(byte[] cryptData);

    public String encryptStringBase64(String clearData);

    public String decryptStringBase64(String base64cryptData);
}
