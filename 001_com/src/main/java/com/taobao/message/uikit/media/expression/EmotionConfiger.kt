/*
 * Decides whether to use the v2 system emotion set. It first checks that the v2 emotion class
 * loads, then reads a configured rate and passes it to the sampling manager, logging any failure.
 */
package com.taobao.message.uikit.media.expression

import android.util.Log
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.apmmonitor.toolbox.SamplingManager
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.uibiz.system.emotion.SystemEmotionV2

object EmotionConfiger {
    const val USE_EMOTION_V2 = "USE_EMOTION_V3"
    const val TAG = "dev@emotion"

    private fun getConfig(key: String?, def: String?): String {
        return ConfigManager.getInstance().configCenter.getDataConfig(key, def)
    }

    /**
     * Loading the class throws when it is absent, and that is read as the v2 assets being missing.
     */
    private fun haveSystemEmotionV2(): Boolean {
        return try {
            val c = SystemEmotionV2::class.java
            true
        } catch (t: Throwable) {
            false
        }
    }

    // The configured value is a sampling rate out of 10000.
    fun useEmotionV2(): Boolean {
        var currentMax = 0
        try {
            if (!haveSystemEmotionV2()) {
                MessageLog.e(TAG, "no system_emotion_v2 assets! use v1")
                return false
            }
            // Example: the value 2500 logs as 25.0%. A non-numeric value throws, is logged and
            // leaves currentMax at 0.
            currentMax = getConfig(USE_EMOTION_V2, "0").toInt()
            MessageLog.e(TAG, "use system_emotion_v2 currentMax is $currentMax,and percentage is "+currentMax/100.0f+"% ")
        } catch (e: Throwable) {
            MessageLog.e(TAG, Log.getStackTraceString(e))
        }
        // This is also reached after a caught failure, with currentMax still 0.
        return SamplingManager.getInstance().shouldAct(currentMax, 10000, false)
    }
}
