package com.alipay.alipaysecuritysdk.modules.core;

import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.IPlugin;
import com.ant.blueshield.stx.ITeeStoreModule;

/** Storage in the device's trusted execution environment; none is reached from this build, so every call fails. */
public class TeeStoreModuleImpl implements ITeeStoreModule {
    private final IPlugin plugin;

    public TeeStoreModuleImpl(IPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean writeData(String unit, String data, int option) throws BlueShieldException {
        throw unavailable();
    }

    @Override
    public String readData(String unit) throws BlueShieldException {
        throw unavailable();
    }

    @Override
    public boolean deleteData(String unit) throws BlueShieldException {
        throw unavailable();
    }

    static BlueShieldException unavailable() {
        return new BlueShieldException(CryptoBridgeProvider.ERROR_ENGINE_UNAVAILABLE, "trusted execution environment not available");
    }
}
