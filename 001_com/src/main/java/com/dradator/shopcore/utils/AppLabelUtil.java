package com.dradator.shopcore.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The app's name as the launcher shows it. */
public final class AppLabelUtil {
    private AppLabelUtil() {
    }

    /** The application label, or "" when unknown. */
    public static String getAppLabel(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = info == null ? null : pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
