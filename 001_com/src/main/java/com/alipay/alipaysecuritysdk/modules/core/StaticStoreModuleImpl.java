package com.alipay.alipaysecuritysdk.modules.core;

import com.ant.blueshield.framework.IPlugin;
import com.ant.blueshield.stx.IStaticStoreModule;

/** Data packed into the security engine's static store; this build has no engine, so there is none (null). */
public class StaticStoreModuleImpl implements IStaticStoreModule {
    private final IPlugin plugin;

    public StaticStoreModuleImpl(IPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getCustomData(String unit, String keyword) {
        return null;
    }
}
