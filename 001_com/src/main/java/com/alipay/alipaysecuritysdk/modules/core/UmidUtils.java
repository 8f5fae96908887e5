package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.otherid.UmidSdkWrapper;

/** The UMID security token of the device. */
public final class UmidUtils {
    private UmidUtils() {
    }

    public static String getUmidToken(Context ctx) {
        return UmidSdkWrapper.getSecurityToken(ctx);
    }
}
