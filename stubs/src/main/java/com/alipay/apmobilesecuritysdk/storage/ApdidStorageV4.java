/* Stand-in for the Alipay mobile security SDK (com.alipay.apmobilesecuritysdk): the stored device id of this app (private) and the one shared by the maker's apps (public), in preferences; null when none was stored. */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class ApdidStorageV4 {

    public static ApdidStorageModelV4 loadPrivateModel(Context context) {
        return load(context, "apdid_privateV4");
    }

    public static ApdidStorageModelV4 loadPublicModel(Context context) {
        return load(context, "apdid_publicV4");
    }

    private static ApdidStorageModelV4 load(Context context, String file) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        String apdid = prefs.getString("apdid", null);
        return apdid == null ? null : new ApdidStorageModelV4(apdid, prefs.getString("lastTime", ""));
    }
}
