package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

/**
 * The dynamic key sent with a device data request. The key lives in the security engine, which
 * this build does not have (see DynamicCryptoModuleImpl), so there is none: "".
 */
public final class DynamicKeyHelper {
    private DynamicKeyHelper() {
    }

    public static String getDynamicKey(Context ctx) {
        return "";
    }
}
