/*
 * Returns whatever DeviceIdHelper.O00000Oo gives for the given context's content resolver and the
 * key "android_id".
 */
package com.quanoto.android.mtop.mtopsdk.network.impl.ok;

import android.content.Context;

import com.baidu.haotian.compliance.xclient.privacycontrol.lib.DeviceIdHelper;

public class RequestLogTag {
    public static String getAndroidId(Context context) {
        return DeviceIdHelper.O00000Oo(context.getContentResolver(), "android_id");
    }
}
