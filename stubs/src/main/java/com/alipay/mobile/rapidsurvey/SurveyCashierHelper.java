/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey;

/** The cashier's last notice (e.g. "KEnterMiniPayViewNotification" while its password page is up). */
public class SurveyCashierHelper {
    private static volatile String sCashierState;

    public static String getCashierState() {
        return sCashierState;
    }
}
