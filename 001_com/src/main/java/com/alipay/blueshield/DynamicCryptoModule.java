/*
 * Adapter that gives callers dynamic encryption and decryption. The constructor fetches the
 * implementation module from BlueShieldManager once, and each method then forwards its argument
 * unchanged and returns the module's result, on the byte-array path and on the String path.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;

public class DynamicCryptoModule implements IDynamicCryptoModule {
    private com.ant.blueshield.stx.IDynamicCryptoModule implModule;

    public DynamicCryptoModule(BlueShieldManager manager) {
        // The cast throws ClassCastException if getModule returns some other type; a null result
        // is stored as is, and every later call then throws NullPointerException.
        implModule = (com.ant.blueshield.stx.IDynamicCryptoModule) manager
                .getModule(com.ant.blueshield.stx.IDynamicCryptoModule.class);
    }

    @Override
    public byte[] decrypt(byte[] cryptData) {
        return implModule.decrypt(cryptData);
    }

    @Override
    public String decryptStringBase64(String base64cryptData) {
        return implModule.decryptStringBase64(base64cryptData);
    }

    @Override
    public byte[] encrypt(byte[] clearData) {
        return implModule.encrypt(clearData);
    }

    @Override
    public String encryptStringBase64(String clearData) {
        return implModule.encryptStringBase64(clearData);
    }
}
