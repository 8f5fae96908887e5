package com.taobao.message.x.decoration.dinamicx

import com.alibaba.fastjson.JSONObject

/**
 * What a DinamicX card of the chat is mounted with: the template id, the data bound to it and who
 * hears its events; cacheTime and ext are filled in while it renders.
 */
class DinamicXProps @JvmOverloads constructor(
    var templateId: Int? = null,
    var dinamicXData: JSONObject? = null,
    var dinamicXLifecycle: DinamicXLifecycle? = null
) {
    /** How long the rendered template may be reused (ms). */
    var cacheTime: Int = 0

    /** Page parameters handed to the card's script. */
    var ext: Map<String, String>? = null
}
