/* Stand-in for the Alipay cashier SDK helpers (com.alipay.android.msp.framework.helper.*): no terminal id is kept. See README. */
package com.alipay.android.msp.framework.helper;

/** The terminal id the cashier keeps for this device. The stand-in keeps none. */
public class TidHelper {

    public static void clearTID() {
    }
}
