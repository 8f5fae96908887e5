/* Stand-in for a vendor device-performance service that this device does not have (Huawei hwperf, MediaTek PPS, Oppo oiface, MIUI booster, Huawei iAware): every call answers "not available". */
package com.huawei.emui.hiexperience.hwperf;

/** Base of the hwperf features. */
public class HwPerfBase {
}
