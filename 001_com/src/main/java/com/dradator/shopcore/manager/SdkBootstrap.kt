/*
 * preloadSdk reads the StatisticsManager and SdkInitializer instances so they are created early.
 * initSdk then runs SdkInitializer.init and marks the chat guide as shown for the given Activity.
 */
package com.dradator.shopcore.manager

import android.app.Activity
import app.chat.ChatGuide
import sdk.init.SdkInitializer

class SdkBootstrap {
    companion object {
        @JvmStatic
        fun preloadSdk() {
            //统计初始化
            val statisticsManager = StatisticsManager.instance
            //Sdk初始化
            val sdkInitializer = SdkInitializer.getInstance()
        }

        @JvmStatic
        fun initSdk(context: Activity) {
            SdkInitializer.getInstance().init()
            ChatGuide.getInstance().markShown(context)
        }

    }
}
