/*
 * Describes one entry of the mixed-player list: a required itemType plus optional pic, video and
 * live sub-parameters.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class MixPlayerMixItemParam {

    /**
     * 类型
     */
    @JvmField
    var itemType: String = ""

    @JvmField
    var PicParam: MixPlayerPicParam? = null

    @JvmField
    var videoParam: MixPlayerVideoParam? = null

    @JvmField
    var liveParam: MixPlayerLiveParam? = null

    constructor(data: Map<String, Any?>?) {
        // itemType 参数
        this.itemType = MixPlayerItemType.cast2Enum(MegaUtils.getStringValueOrDefault(data = data, key = "itemType", defaultValue = null)) ?: throw RuntimeException("itemType 参数必传！")
        // PicParam 参数
        this.PicParam = if (data?.containsKey("PicParam") == true) MixPlayerPicParam(MegaUtils.getMapValueOrDefault(data = data, key = "PicParam")) else null
        // videoParam 参数
        this.videoParam = if (data?.containsKey("videoParam") == true) MixPlayerVideoParam(MegaUtils.getMapValueOrDefault(data = data, key = "videoParam")) else null
        // liveParam 参数
        this.liveParam = if (data?.containsKey("liveParam") == true) MixPlayerLiveParam(MegaUtils.getMapValueOrDefault(data = data, key = "liveParam")) else null
    }

    constructor()

}
