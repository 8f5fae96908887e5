/*
 * Gives an Activity two notification-related actions: opening the system detail settings page for
 * this app, and reporting whether the user allows notifications. The outer object's static methods
 * only forward to the nested implementation object.
 */
package com.dradator.shopcore.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import org.json.JSONObject

object NotificationHelper {
    object NotificationHelperImpl {

        @JvmStatic
        fun openAppSettings(context: Activity) {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        }

        @JvmStatic
        fun getNotificationStatus(context: Activity): JSONObject {
            val json = JSONObject()
            val notificationManagerCompat = NotificationManagerCompat.from(context)
            json.put("notification", notificationManagerCompat.areNotificationsEnabled())
            return json
        }
    }

    @JvmStatic
    fun openAppSettings(activity: Activity) {
        NotificationHelperImpl.openAppSettings(activity)
    }

    @JvmStatic
    fun getNotificationStatus(activity: Activity): JSONObject {
        return NotificationHelperImpl.getNotificationStatus(activity)
    }
}
