/* Stand-in for the IM SDK environment classes (com.alibaba.tcms.*): plain. See README. */
package com.alibaba.tcms.env;

import android.content.Context;

/** Keeps which environment the push channel talks to. */
public final class EnvManager {
    private static final EnvManager INSTANCE = new EnvManager();

    private volatile TcmsEnvType envType = TcmsEnvType.ONLINE;

    private EnvManager() {
    }

    public static EnvManager getInstance() {
        return INSTANCE;
    }

    public void resetEnvType(Context context, TcmsEnvType envType) {
        this.envType = envType;
    }
}
