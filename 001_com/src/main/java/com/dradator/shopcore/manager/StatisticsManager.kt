/*
 * Statistics singleton whose tracking, identify and init calls have empty bodies. The only state
 * kept is appProperties, which can be written only through setAppProperties. Reading instance for
 * the first time builds the object, and its init block calls initStatistics only after the privacy
 * agreement has been accepted.
 */
package com.dradator.shopcore.manager

import android.content.Context
import androidx.fragment.app.Fragment
import app.context.AppContextHolder2
import com.dradator.shopcore.utils.SpUtil
import org.json.JSONObject

/**
 * 统计管理器
 */

class StatisticsManager {
    object StatisticsManagerHolder {
        @JvmField
        val instance: StatisticsManager = StatisticsManager()
    }

    companion object {
        @JvmStatic
        val instance: StatisticsManager
            get() = StatisticsManagerHolder.instance

        /**
         * 跟踪 Fragment（空实现）
         */
        @JvmStatic
        fun trackFragment(fragment: Fragment) {
        }


        /**
         * 跟踪自定义事件（空实现）
         *
         * @param event
         */
        @JvmStatic
        fun trackEvent(event: String, properties: JSONObject) {
        }

        /**
         * 标识用户id（空实现）
         *
         * @param key
         * @param loginId
         */
        @JvmStatic
        fun identify(key: String, loginId: String) {
        }

        @JvmStatic
        fun initStatistics(context: Context) {
        }

        /**
         * The properties sent with every later event (the page's last call wins; null clears them).
         */
        @JvmStatic
        var appProperties: JSONObject? = null
            /**
             * Because of the private setter, callers outside the companion have to use
             * setAppProperties.
             */
            private set

        @JvmStatic
        fun setAppProperties(properties: JSONObject?) {
            appProperties = properties
        }
    }

    init {
        // If privacy has not been agreed, initStatistics is not called and is not retried later in
        // this class.
        if (SpUtil.isPrivacyAgreed()) {
            initStatistics(AppContextHolder2.get())
        }
    }
}
