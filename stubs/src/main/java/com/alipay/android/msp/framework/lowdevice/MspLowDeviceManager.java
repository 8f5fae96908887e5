/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.lowdevice;

/** Whether this is a low-end device (plain: the device grading service is not present, so no). */
public final class MspLowDeviceManager {
    private static final MspLowDeviceManager INSTANCE = new MspLowDeviceManager();

    public static MspLowDeviceManager getInstance() {
        return INSTANCE;
    }

    public boolean isLowDevice() {
        return false;
    }
}
