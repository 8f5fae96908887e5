package com.alipay.alipaysecuritysdk.modules.core;

import com.ant.blueshield.framework.IPlugin;
import com.ant.blueshield.stx.ITrustedSignatureModule;

import java.util.HashMap;

/** Trusted request signatures of the stx plugin: made by the security engine, which this build does not have, so there is none (null). */
public class TrustedSignatureModuleImpl implements ITrustedSignatureModule {
    private final IPlugin plugin;

    public TrustedSignatureModuleImpl(IPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public HashMap<String, String> getSign(HashMap<String, Object> params) {
        return null;
    }
}
