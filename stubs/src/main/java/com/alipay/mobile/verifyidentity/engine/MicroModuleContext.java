/* Stand-in for the verify-identity SDK (com.alipay.mobile.verifyidentity.*). See README. */
package com.alipay.mobile.verifyidentity.engine;

import android.content.Context;

/** The verify-identity module's context: the application context it was started with. */
public class MicroModuleContext {

    private static final MicroModuleContext INSTANCE = new MicroModuleContext();

    private volatile Context context;

    public static MicroModuleContext getInstance() {
        return INSTANCE;
    }

    /** The attached context (null before attachContext). */
    public Context getContext() {
        return context;
    }
}
