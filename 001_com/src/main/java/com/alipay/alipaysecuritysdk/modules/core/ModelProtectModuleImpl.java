package com.alipay.alipaysecuritysdk.modules.core;

import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.IPlugin;
import com.ant.blueshield.stx.IModelProtectModule;

/** Protected model runs of the stx plugin: they need the security engine, which this build does not have. */
public class ModelProtectModuleImpl implements IModelProtectModule {
    private final IPlugin plugin;

    public ModelProtectModuleImpl(IPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int nnSecRunStee(long inSec, long inSize, int inType, long outSec, int outType, long attrSec, int attrType,
                            long outSize, int outSecRealSize) throws BlueShieldException {
        throw new BlueShieldException(CryptoBridgeProvider.ERROR_ENGINE_UNAVAILABLE, "security engine not available");
    }
}
