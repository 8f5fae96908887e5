/* Stand-in for the mPaaS network starter (com.alipay.mobile.common.transport.AlipayNetStarter): no mPaaS gateway. See README. */
package com.alipay.mobile.common.transport;

import android.content.Context;

/** Starts the mPaaS network layer once; here it only remembers the context. */
public class AlipayNetStarter {

    private static final AlipayNetStarter INSTANCE = new AlipayNetStarter();

    private volatile Context context;

    public static AlipayNetStarter getInstance() {
        return INSTANCE;
    }

    public void initNetwork(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }
}
