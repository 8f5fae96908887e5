/*
 * Adapter that passes a HashMap of parameters to the signature implementation module and returns
 * the same map reference the module produces.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;

import java.util.HashMap;

public class TrustedSignatureModule implements ITrustedSignatureModule {

    private com.ant.blueshield.stx.ITrustedSignatureModule implModule;

    public TrustedSignatureModule(BlueShieldManager manager) {
        implModule = (com.ant.blueshield.stx.ITrustedSignatureModule) manager
                .getModule(com.ant.blueshield.stx.ITrustedSignatureModule.class);
    }

    @Override
    public HashMap<String, String> getSign(HashMap<String, Object> params) {
        return implModule.getSign(params);
    }
}
