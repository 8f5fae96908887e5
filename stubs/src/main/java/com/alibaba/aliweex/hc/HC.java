/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.hc;

/** Hybrid-container settings of AliWeex: keeps the app's adapter. */
public class HC {
    private static final HC INSTANCE = new HC();

    private IHCModuleAdapter adapter;

    public static HC getInstance() {
        return INSTANCE;
    }

    public void init(IHCModuleAdapter adapter) {
        this.adapter = adapter;
    }
}
