/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.utils;

/** Reads facts out of an order info string. */
public final class OrderInfoUtil {

    /** Whether the order info asks for a reward payment (it names biz_type=reward). */
    public static boolean isRewordRequest(String orderInfo) {
        return orderInfo != null && orderInfo.replace("\"", "").contains("biz_type=reward");
    }
}
