/*
 * Holds one shared, insertion-ordered parameter map. putAll merges each top-level key of a
 * JSONObject into it, and toJson round-trips the map through GsonUtil into a new JSONObject.
 */
package com.dradator.shopcore.manager

import com.dradator.shopcore.utils.GsonUtil

import java.util.LinkedHashMap

import org.json.JSONObject

/**
 * 解析参数
 */
class ParamStore {
    private var paramMap: LinkedHashMap<String, Any?>

    init {
        paramMap = LinkedHashMap()
    }

    fun putAll(json: JSONObject) {
        val keys = json.keys()
        while (keys.hasNext()) {
            val key: String = keys.next()
            val value = json.opt(key)
            // A repeated key replaces the value but keeps the position it first had.
            paramMap[key] = value
        }
    }

    fun toJson(): JSONObject {
        val jsonString = GsonUtil.toJson(paramMap)
        return JSONObject(jsonString)
    }

    object Holder {
        val INSTANCE = ParamStore()
    }

    companion object {
        @JvmStatic
        val instance = Holder.INSTANCE
    }
}
