package com.alipay.blueshield;

/** Encrypts and decrypts with a named static key (label) under an algorithm; info2 is the key alias. */
public interface IStaticCryptoModule extends ITrustedModule {
    public byte[] encrypt(int algorithm, String label, byte[] clearData, String info2);

    public byte[] decrypt(int algorithm, String label, byte[] cryptData, String info2);

    public byte[] encryptBase64(int algorithm, String label, byte[] clearData, String info2);

    public byte[] decryptBase64(int algorithm, String label, byte[] base64cryptData, String info2);

    public String encryptStringBase64(int algorithm, String label, String clearData, String info2);

    public String decryptStringBase64(int algorithm, String label, String base64cryptData, String info2);
}
