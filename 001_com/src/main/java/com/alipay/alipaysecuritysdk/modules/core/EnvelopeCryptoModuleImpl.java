package com.alipay.alipaysecuritysdk.modules.core;

import com.ant.blueshield.framework.IPlugin;
import com.ant.blueshield.stx.IEnvelopeCryptoModule;

/**
 * Envelope (SM2/SM4) encryption of the stx plugin. It runs in the security engine, which this
 * build does not have, so every call fails the way a failed engine call does: null.
 */
public class EnvelopeCryptoModuleImpl implements IEnvelopeCryptoModule {
    private final IPlugin plugin;

    public EnvelopeCryptoModuleImpl(IPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public EnvelopeResult encrypt(EnvelopeParams params, byte[] payload) {
        return null;
    }

    @Override
    public EnvelopeResult encrypt(EnvelopeParams params, String publicKey, byte[] payload) {
        return null;
    }

    @Override
    public EnvelopeResult decrypt(EnvelopeParams params, byte[] payload) {
        return null;
    }

    @Override
    public EnvelopeResult decrypt(EnvelopeParams params, String privateKey, byte[] payload) {
        return null;
    }
}
