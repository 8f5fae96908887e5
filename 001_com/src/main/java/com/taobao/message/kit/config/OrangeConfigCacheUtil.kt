/*
 * Caches business configuration as parsed JSON objects, one per key, and refreshes an entry when
 * the "mpm_business_switch" namespace reports a new version. On a cache miss, getCachedJSONConfig
 * fills the entry through setValue, which reads the raw string from ConfigCenterManager and parses
 * it. It then registers a listener that reruns setValue for that key. currVersion is shared by all
 * listeners, and each listener also keeps its own last-seen version.
 */
package com.taobao.message.kit.config

import android.util.Log

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

import java.util.concurrent.ConcurrentHashMap

object OrangeConfigCacheUtil {
    private val configJSObjMap = ConcurrentHashMap<String, JSONObject>()
    /**
     * Last config version seen by any listener. A newly registered listener starts from this
     * value, so it ignores an update that carries that same version.
     */
    private var currVersion: String = "0"

    /**
     * 得到缓存的配置信息的JSONObject
     *
     * @param configKey     业务的key
     * @param defaultConfig 配置信息的默认值
     */
    @JvmStatic
    fun getCachedJSONConfig(configKey: String, defaultConfig: String): JSONObject? {
        try {
            if (configJSObjMap[configKey] != null) {
                return configJSObjMap[configKey]
            }
            setValue(configKey, defaultConfig)
            OrangeConfig.getInstance().registerListener(arrayOf("mpm_business_switch"),
                object: OConfigListener {
                private var keyVersion: String = currVersion
                override fun onConfigUpdate(s: String?, args: Map<String?, String?>) {
                    val configVersion = args["configVersion"]
                    // The config is re-read only when the update carries a configVersion that
                    // differs from the last one seen for this key.
                    if (configVersion != null && configVersion != keyVersion) {
                        keyVersion = configVersion
                        currVersion = configVersion;
                        setValue(configKey, defaultConfig)
                    }
                }
            }, false)
            return configJSObjMap[configKey]
        } catch (e: Throwable) {
            MessageLog.e("OrangeConfigCacheUtil", Log.getStackTraceString(e))
        }
        // Reached only after an exception; this empty object is not cached, so the next call for
        // the key tries again.
        return JSONObject()
    }

    private fun setValue(configKey: String, defaultConfig: String) {
        val config = ConfigCenterManager.getBusinessConfig(configKey, defaultConfig)
        // A blank config, or one that parses to null, is stored as an empty object, so later calls
        // find the key cached and skip the config read.
        if (TextUtils.isEmpty(config)) {
            configJSObjMap[configKey] = JSONObject()
        } else {
            val jsonObject = JSON.parseObject(config)
            configJSObjMap[configKey] = if (jsonObject == null) JSONObject() else jsonObject
        }
    }
}
