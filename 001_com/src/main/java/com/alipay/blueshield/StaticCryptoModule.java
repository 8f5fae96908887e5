/*
 * Adapter for label-based static encryption and decryption. The constructor obtains the
 * implementation module once. The methods come in three pairs that forward unchanged: raw bytes in
 * and out, byte arrays using the Base64 variants, and Strings using the Base64 variants. Each pair
 * passes algorithm, label and info2 straight through, so validating them is up to the module.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;

public class StaticCryptoModule implements IStaticCryptoModule {
    private com.ant.blueshield.stx.IStaticCryptoModule implModule;

    public StaticCryptoModule(BlueShieldManager manager) {
        implModule = (com.ant.blueshield.stx.IStaticCryptoModule) manager
                .getModule(com.ant.blueshield.stx.IStaticCryptoModule.class);
    }

    @Override
    public byte[] decrypt(int algorithm, String label, byte[] cryptData, String info2) {
        return implModule.decrypt(algorithm, label, cryptData, info2);
    }

    @Override
    public byte[] decryptBase64(int algorithm, String label, byte[] base64cryptData, String info2) {
        return implModule.decryptBase64(algorithm, label, base64cryptData, info2);
    }

    @Override
    public String decryptStringBase64(int algorithm, String label, String base64cryptData,
                                      String info2) {
        return implModule.decryptStringBase64(algorithm, label, base64cryptData, info2);
    }

    @Override
    public byte[] encrypt(int algorithm, String label, byte[] clearData, String info2) {
        return implModule.encrypt(algorithm, label, clearData, info2);
    }

    @Override
    public byte[] encryptBase64(int algorithm, String label, byte[] clearData, String info2) {
        return implModule.encryptBase64(algorithm, label, clearData, info2);
    }

    @Override
    public String encryptStringBase64(int algorithm, String label, String clearData, String info2) {
        return implModule.encryptStringBase64(algorithm, label, clearData, info2);
    }
}
