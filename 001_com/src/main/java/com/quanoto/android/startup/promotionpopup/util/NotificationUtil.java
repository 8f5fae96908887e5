/*
 * Sends the user to the system page for this app's notifications: the per-app notification
 * settings from Android 8.0 (API 26) on, and the app details page on older versions or when no
 * activity takes the first intent.
 */
package com.quanoto.android.startup.promotionpopup.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system's notification settings of the app.
 */
public final class NotificationUtil {

    private NotificationUtil() {
    }

    /** Opens the app's notification settings; the app's details page where there are none. */
    public static void goNotificationSettingActivity(Context context) {
        Intent intent;
        // The per-app notification settings action and its package extra exist only from API 26
        // on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets a non-activity context such as the application context start the settings
        // page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the app details page, which is reached through a "package" URI instead
            // of an extra.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }
}
