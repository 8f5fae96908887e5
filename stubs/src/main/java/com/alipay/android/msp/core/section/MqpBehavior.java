/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.core.section;

import com.alipay.android.msp.core.context.MspTradeContext;

/** Behaviour tracking of the cashier's RPCs (plain: nothing is tracked). */
public final class MqpBehavior {
    private static final MqpBehavior INSTANCE = new MqpBehavior();

    public static MqpBehavior getInstance() {
        return INSTANCE;
    }

    public static void onRpcStart(MspTradeContext context, String action) {
    }

    public static void onRpcEnd(MspTradeContext context, String action) {
    }
}
