/*
 * Adapter that reads custom data by label and info2. It fetches the implementation module once in
 * the constructor and returns its String result unchanged.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;

public class StaticStoreModule implements IStaticStoreModule {
    private com.ant.blueshield.stx.IStaticStoreModule implModule;

    public StaticStoreModule(BlueShieldManager manager) {
        implModule = (com.ant.blueshield.stx.IStaticStoreModule) manager
                .getModule(com.ant.blueshield.stx.IStaticStoreModule.class);
    }

    @Override
    public String getCustomData(String label, String info2) {
        return implModule.getCustomData(label, info2);
    }
}
