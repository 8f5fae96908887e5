/* Stand-in for the Alipay device security SDK (com.alipay.apmobilesecuritysdk.face): written from its callers; it keeps the device info it is given. See README. */
package com.alipay.apmobilesecuritysdk.face;

/** The security SDK's entry: the app registers where device identifiers come from. */
public class APSecuritySdk {

    private static volatile IDeviceInfo deviceInfo;

    /** Keeps the app's source of device identifiers (the last one registered wins). */
    public static void registerDeviceInfo(IDeviceInfo info) {
        deviceInfo = info;
    }

    /** The source registered last, or null. */
    public static IDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
