/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
@file:JvmName("Json2Map")

package com.taobao.message.container.config

import com.alibaba.fastjson.JSON

/** The entries of a JSON object as a map; null when the text is no JSON object. */
fun json2Map(json: String): MutableMap<String, Any?>? {
    return try {
        JSON.parseObject(json)?.let { LinkedHashMap<String, Any?>(it) }
    } catch (e: RuntimeException) {
        null
    }
}
