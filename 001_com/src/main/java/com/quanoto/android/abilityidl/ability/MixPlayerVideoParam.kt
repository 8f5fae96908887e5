/*
 * Holds a video item for the mixed player: a required url, plus an optional poster, original width
 * and height, and media id. Only url is checked. A map without it throws a RuntimeException, which
 * MixPlayerMixItemParam passes up and MixPlayerContentParams rewraps with its list message.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class MixPlayerVideoParam {

    @JvmField
    var url: String = ""

    /**
     * 封面
     */
    @JvmField
    var poster: String? = null

    /**
     * 视频原始宽度
     */
    @JvmField
    var width: Int? = null

    /**
     * 视频原始高度
     */
    @JvmField
    var height: Int? = null

    /**
     * 视频id
     */
    @JvmField
    var mediaId: String? = null

    constructor(data: Map<String, Any?>?) {
        // url 参数
        this.url = MegaUtils.getStringValueOrDefault(data = data, key = "url", defaultValue = null) ?: throw RuntimeException("url 参数必传！")
        // poster 参数
        this.poster = MegaUtils.getStringValueOrDefault(data = data, key = "poster", defaultValue = null)
        // width 参数
        this.width = MegaUtils.getIntValueOrDefault(data = data, key = "width", defaultValue = null)
        // height 参数
        this.height = MegaUtils.getIntValueOrDefault(data = data, key = "height", defaultValue = null)
        // mediaId 参数
        this.mediaId = MegaUtils.getStringValueOrDefault(data = data, key = "mediaId", defaultValue = null)
    }

    constructor()

}
