/* Stand-in for the Alipay mobile security SDK (com.alipay.apmobilesecuritysdk): the static device facts sent with a device-data request (OS, model, release, package). */
package com.alipay.apmobilesecuritysdk.model;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class StaticInfoModel {

    public static Map<String, String> collectStaticData(Context context, Map<String, String> params) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("AE1", "android");
        data.put("AE10", Build.MODEL);
        data.put("AE12", Build.VERSION.RELEASE);
        if (context != null) {
            data.put("AA1", context.getPackageName());
        }
        return data;
    }
}
