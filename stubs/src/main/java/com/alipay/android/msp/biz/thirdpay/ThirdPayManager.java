/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.biz.thirdpay;

import android.content.Context;

import com.alipay.android.msp.core.context.MspTradeContext;

import java.util.ArrayList;
import java.util.List;

/** Third-party pay apps the cashier may hand a payment to (plain: no such apps are known here). */
public final class ThirdPayManager {
    public static List<String> getPackageNames(Context context) {
        return new ArrayList<>();
    }

    public static List<String> getManifestPackageNames(MspTradeContext context) {
        return new ArrayList<>();
    }

    public static List<String> getWhiteListPackageNames() {
        return new ArrayList<>();
    }
}
