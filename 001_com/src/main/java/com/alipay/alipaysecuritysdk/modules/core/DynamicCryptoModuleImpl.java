package com.alipay.alipaysecuritysdk.modules.core;

import com.ant.blueshield.framework.IPlugin;
import com.ant.blueshield.stx.IDynamicCryptoModule;

/**
 * Dynamic-key encryption of the stx plugin. The key lives in the security engine, which this build
 * does not have, so every call fails the way a failed engine call does: null.
 */
public class DynamicCryptoModuleImpl implements IDynamicCryptoModule {
    private final IPlugin plugin;

    public DynamicCryptoModuleImpl(IPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public byte[] encrypt(byte[] content) {
        return null;
    }

    @Override
    public byte[] decrypt(byte[] content) {
        return null;
    }

    @Override
    public String encryptStringBase64(String content) {
        return null;
    }

    @Override
    public String decryptStringBase64(String content) {
        return null;
    }
}
