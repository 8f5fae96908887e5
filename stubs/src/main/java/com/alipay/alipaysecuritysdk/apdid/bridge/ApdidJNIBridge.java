/* Stand-in for the security SDK's native bridge (com.alipay.alipaysecuritysdk.apdid.bridge): no native library. See README. */
package com.alipay.alipaysecuritysdk.apdid.bridge;

import android.content.Context;

/** The native part of the device id SDK; without the library every property is its default. */
public final class ApdidJNIBridge {

    public static String getNativeProp(Context context, String key, String defaultValue) {
        return defaultValue;
    }
}
