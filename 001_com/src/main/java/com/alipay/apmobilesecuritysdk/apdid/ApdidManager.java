package com.alipay.apmobilesecuritysdk.apdid;

import android.content.Context;

/** The device token each app name was given, kept in the app's private preferences ("" when none). */
public class ApdidManager {

    public static String getToken(Context context, String appName) {
        if (context == null || appName == null) {
            return "";
        }
        return context.getSharedPreferences("apdid_tokens", Context.MODE_PRIVATE).getString(appName, "");
    }
}
