package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.IPlugin;
import com.ant.blueshield.stx.ITrustedEngineModule;

/** Trusted engines of the stx plugin: this build has no security engine, so none can be made (and none destroyed). */
public class TrustedEngineModuleImpl implements ITrustedEngineModule {
    private final IPlugin plugin;

    public TrustedEngineModuleImpl(IPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public TrustedEngine createEngine(Context context, String engineType) throws BlueShieldException {
        throw new BlueShieldException(CryptoBridgeProvider.ERROR_ENGINE_UNAVAILABLE, "security engine not available: " + engineType);
    }

    @Override
    public TrustedEngine createEngine(Context context, String engineType, int version, int flag) throws BlueShieldException {
        return createEngine(context, engineType);
    }

    @Override
    public boolean destroyEngine(TrustedEngine engine) throws BlueShieldException {
        return false;
    }
}
