package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.apdid.ApdidManager;

/** The device token an app name was given ("" when none). */
public final class TokenUtils {
    private TokenUtils() {
    }

    public static String getToken(Context ctx, String appName) {
        return ApdidManager.getToken(ctx, appName);
    }
}
