/*
 * Holds the item list for showContent, parsing each entry as a MixPlayerMixItemParam; a missing
 * items key leaves the list null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class MixPlayerContentParams {

    /**
     * 内容列表
     */
    @JvmField
    var items: List<MixPlayerMixItemParam>? = null

    constructor(data: Map<String, Any?>?) {
        // items 参数
        this.items = MegaUtils.getListValueOrDefault(data = data, key = "items")?.map {
            try {
                @Suppress("UNCHECKED_CAST")
                MixPlayerMixItemParam(it as? Map<String, Any?>)
            } catch (ex: Exception) {
                throw RuntimeException("items 参数类型错误，必须是 List<MixPlayerMixItemParam> 类型！${ex.message}")
            }
        }
    }

    constructor()

}
