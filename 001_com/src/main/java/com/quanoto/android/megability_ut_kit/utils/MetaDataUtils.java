/*
 * Reads one meta-data entry from the application's manifest and returns it as text through
 * String.valueOf, so numbers and booleans come back as strings.
 */
package com.quanoto.android.megability_ut_kit.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quanoto.android.megability_qt.QTManager;

public class MetaDataUtils {
    public static String getMetaDataByName(Context context, String metaKeyName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object data = info.metaData.get(metaKeyName);
            if (data != null) {
                return String.valueOf(data);
            }
        } catch (Exception e) {
            // Any failure, including a missing meta-data bundle, is reported to QTManager and
            // falls through to the empty-string result, which is also returned for an absent key.
            QTManager.getInstance().uploadCustomException("QT Custom Exception", e);
        }
        return "";
    }
}
