package com.quanoto.android.miaojie_compat.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the app icon's badge count on launchers that listen for the common
 * {@code android.intent.action.BADGE_COUNT_UPDATE} broadcast.
 */
public final class BadgeManager {
    private static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    private BadgeManager() {
    }

    /** Sets the badge to {@code count} (0 clears it). */
    public static void setBadge(Context context, int count) {
        if (context == null) {
            return;
        }
        int value = Math.max(0, count);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE);
        intent.putExtra("badge_count", value);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (launcher != null) {
            intent.putExtra("badge_count_class_name", launcher.getClassName());
        }
        context.sendBroadcast(intent);
    }

    public static void clearBadge(Context context) {
        setBadge(context, 0);
    }
}
