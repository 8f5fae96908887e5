/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.utils;

import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

/** Facts of the cashier's current user. */
public final class MspContextUtil {
    public static String getUserId() {
        return PhoneCashierMspEngine.getMspWallet().getUserId();
    }
}
