/* Stand-in for the Alipay mobile network SDK (com.alipay.mobile.common.transport): tells the app's other processes that network switches changed; this build runs one process, so there is no one else to tell. */
package com.alipay.mobile.common.transport.utils;

public class NwSharedSwitchUtil {
    public static void notifySwitchUpdate() {
    }
}
