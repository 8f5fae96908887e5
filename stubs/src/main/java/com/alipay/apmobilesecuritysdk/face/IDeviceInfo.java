/* Stand-in for the Alipay device security SDK (com.alipay.apmobilesecuritysdk.face): written from its callers. See README. */
package com.alipay.apmobilesecuritysdk.face;

/** The device identifiers the app hands to the security SDK instead of letting it read them. */
public interface IDeviceInfo {
    String getSubscriberId();

    String getImei();

    String getAndroidId();

    String getHardwareAddress();
}
