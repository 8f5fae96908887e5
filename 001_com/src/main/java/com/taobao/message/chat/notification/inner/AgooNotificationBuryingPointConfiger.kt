/*
 * Reads a business switch from the config center. useNewBuryingPoint returns true only when the
 * value is "1", which is also the default when the key has no value.
 */
package com.taobao.message.chat.notification.inner

import com.taobao.message.kit.ConfigManager

object AgooNotificationBuryingPointConfiger {
    const val TAG = "cbq@notification"
    private const val USE_NEW_AGOO_NOTIFICATION_BURYING_POINT =
        "use_new_agoo_notification_burying_point"
    private fun getConfig(key: String, default: String): String =
        ConfigManager.getInstance().getConfigCenter()
            .getBusinessConfig(key, default)

    @JvmStatic
    fun useNewBuryingPoint(): Boolean {
        return "1" == getConfig(
            USE_NEW_AGOO_NOTIFICATION_BURYING_POINT,
            "1"
        )
    }
}
