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
            // onlineConfig is changed in place and returned. Online values win: a local key is
            // copied only when online lacks it.
            for (k in localConfig.keys) {
                val va = localConfig[k]
                if (!onlineConfig.containsKey(k)) {
                    onlineConfig[k] = localConfig[k]
                } else {
                    // When the local value is a JSONObject, the merge recurses so nested local
                    // keys still fill gaps in the online object.
                    if (va is JSONObject && onlineConfig[k] is Map<*, *>) {
                        val vb = onlineConfig.getJSONObject(k)
                        mergeOnlineAndLocal(vb, va)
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
            // Unparsable text is reported to AlarmMonitor and defaultValue is returned instead.
            try {
                result = Integer.parseInt(before)
            } catch (e: Exception) {
                AlarmMonitor.commitException(e)
            }
            return result
        }
    }
}
