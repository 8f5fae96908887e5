/*
 * Holds an image item for the mixed player: a required url, an opaque bus string carried through
 * unchanged, and an optional width and height.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class MixPlayerPicParam {

    @JvmField
    var url: String = ""

    /**
     * 透传自定义数据
     */
    @JvmField
    var bus: String? = null

    @JvmField
    var width: Int? = null

    @JvmField
    var height: Int? = null

    constructor(data: Map<String, Any?>?) {
        // url 参数
        this.url = MegaUtils.getStringValueOrDefault(data = data, key = "url", defaultValue = null) ?: throw RuntimeException("url 参数必传！")
        // bus 参数
        this.bus = MegaUtils.getStringValueOrDefault(data = data, key = "bus", defaultValue = null)
        // width 参数
        this.width = MegaUtils.getIntValueOrDefault(data = data, key = "width", defaultValue = null)
        // height 参数
        this.height = MegaUtils.getIntValueOrDefault(data = data, key = "height", defaultValue = null)
    }

    constructor()

}
