/* Stand-in for the Alipay mobile security SDK (com.alipay.apmobilesecuritysdk): the stored device id of this app (private) and the one shared by the maker's apps (public), in preferences; null when none was stored. */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class ApdidStorage {

    public static ApdidStorageModel loadPrivateModel(Context context) {
        return load(context, "apdid_private");
    }

    public static ApdidStorageModel loadPublicModel(Context context) {
        return load(context, "apdid_public");
    }

    private static ApdidStorageModel load(Context context, String file) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        String apdid = prefs.getString("apdid", null);
        return apdid == null ? null : new ApdidStorageModel(apdid, prefs.getString("lastTime", ""));
    }
}
