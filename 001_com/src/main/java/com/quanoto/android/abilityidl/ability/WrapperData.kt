package com.quanoto.android.abilityidl.ability

import com.alibaba.fastjson.JSONObject

/**
 * The data of an answer as the wrappers send it: a map or a typed result as its JSON object, any
 * other value (text, number, yes/no) under "result".
 */
internal object WrapperData {
    fun of(value: Any?): JSONObject? {
        return when (value) {
            null -> null
            is JSONObject -> value
            is Map<*, *> -> JSONObject.toJSON(value) as? JSONObject
            is String, is Number, is Boolean -> JSONObject(mapOf("result" to value))
            else -> JSONObject.toJSON(value) as? JSONObject
        }
    }
}
