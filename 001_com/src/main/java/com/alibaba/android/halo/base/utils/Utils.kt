/*
 * Static helpers that merge a local JSON config into an online one and parse integers with a
 * fallback value.
 */
package com.alibaba.android.halo.base.utils

import android.text.TextUtils
import com.alibaba.android.halo.base.monitor.AlarmMonitor
import com.alibaba.fastjson.JSONObject

class Utils {

    companion object {

        /**
         * 合并两个json。
         * 以线上merge本地为准。
         */
        @JvmStatic
        fun mergeOnlineAndLocal(onlineConfig: JSONObject, localConfig: JSONObject): JSONObject {
            // The online object is changed in place and returned, with the online side winning on
            // every key both sides define.
            for (key in localConfig.keys) {
                val localValue = localConfig[key]
                // For online {a:1} and local {a:2,b:3}, only b is copied, giving {a:1,b:3}.
                if (!onlineConfig.containsKey(key)) {
                    onlineConfig[key] = localConfig[key]
                } else {
                    // Recurse only when both values are objects, so nested local keys fill nested
                    // gaps.
                    if (localValue is JSONObject && onlineConfig[key] is Map<*, *>) {
                        val onlineValue = onlineConfig.getJSONObject(key)
                        mergeOnlineAndLocal(onlineValue, localValue)
                    }
                }
            }
            return onlineConfig
        }

        @JvmStatic
        @JvmOverloads
        fun string2int(before: String, defaultValue: Int = 0): Int {
            if (TextUtils.isEmpty(before)) {
                return defaultValue
            }
            var result = defaultValue
            // A non-numeric string such as "12a" reports the exception and returns defaultValue.
            try {
                result = Integer.parseInt(before)
            } catch (e: Exception) {
                AlarmMonitor.commitException(e)
            }
            return result
        }
    }
}
