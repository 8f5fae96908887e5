/* Stand-in for a vendor device-performance service that this device does not have (Huawei hwperf, MediaTek PPS, Oppo oiface, MIUI booster, Huawei iAware): every call answers "not available". */
package com.oppo.oiface;

/** Told the system status, as JSON. */
public interface CallBack {
    void systemCallBack(String jsonArgs);
}
