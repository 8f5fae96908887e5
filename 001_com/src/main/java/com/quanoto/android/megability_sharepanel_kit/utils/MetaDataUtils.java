/*
 * Reads one application meta-data entry from the manifest as a string. It returns an empty string
 * when the entry is absent or the lookup fails, and reports failures through QTManager.
 */
package com.quanoto.android.megability_sharepanel_kit.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quanoto.android.megability_qt.QTManager;

public class MetaDataUtils {

    public static String getMetaDataByName(Context context, String metaDataName) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, so this throws and lands in the
            // catch below.
            Object value = appInfo.metaData.get(metaDataName);
            if (value != null) {
                return String.valueOf(value);
            }
        } catch (Exception e) {
            QTManager.getInstance().uploadCustomException("QT Custom Exception", e);
        }
        return "";
    }
}
