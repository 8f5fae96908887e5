package com.alipay.alipaysecuritysdk.modules.core;

import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.IPlugin;
import com.ant.blueshield.stx.ITeeTokenModule;

/** Tokens kept in the device's trusted execution environment; none is reached from this build, so every call fails. */
public class TeeTokenModuleImpl implements ITeeTokenModule {
    private final IPlugin plugin;

    public TeeTokenModuleImpl(IPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public byte[] initTeeEncToken(String softToken, String deviceId, int op) throws BlueShieldException {
        throw TeeStoreModuleImpl.unavailable();
    }

    @Override
    public String signByTeeEncToken(byte[] doSign, byte[] teetoken, String key, int flags) throws BlueShieldException {
        throw TeeStoreModuleImpl.unavailable();
    }

    @Override
    public byte[] encryptByTeeEncToken(byte[] doEnc, byte[] teetoken, String key, int flags) throws BlueShieldException {
        throw TeeStoreModuleImpl.unavailable();
    }

    @Override
    public byte[] decryptByTeeEncToken(byte[] doDec, byte[] teetoken, String key, int flags) throws BlueShieldException {
        throw TeeStoreModuleImpl.unavailable();
    }

    @Override
    public int deleteTeeToken(byte[] doDel, String key, int algorithm) throws BlueShieldException {
        throw TeeStoreModuleImpl.unavailable();
    }
}
