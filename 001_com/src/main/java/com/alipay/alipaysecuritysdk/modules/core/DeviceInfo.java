package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Facts about this device and app for the security SDK's requests. */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** The app's versionName, or "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's brand, model and system level, as "brand|model|sdk". */
    public static String getDeviceData(Context context) {
        return android.os.Build.BRAND + "|" + android.os.Build.MODEL + "|" + android.os.Build.VERSION.SDK_INT;
    }
}
