/*
 * Reads one manifest meta-data value by key and returns it as a string, or an empty string when
 * the key is absent or the lookup fails.
 */
package com.quanoto.android.miaojie_base_push_bundle.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quanoto.android.megability_qt.QTManager;

public class MetaDataUtils {

    //根据key获取Meta-data
    public static String getMetaDataByName(Context context, String name) {
        ApplicationInfo info = null;
        String channelName = "";
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Values that are not strings become text via String.valueOf, e.g. integer 5 gives
            // "5". Any exception, including one from a null metaData bundle, is reported to
            // QTManager and the empty default is returned.
            Object value = info.metaData.get(name);
            if (value != null) {
                channelName = String.valueOf(value);
            }
        } catch (Exception e) {
            QTManager.getInstance().uploadCustomException("QT Custom Exception",e);
        }
        return channelName;
    }
}
