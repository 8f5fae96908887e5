/*
 * Holds the live-stream fields of a mixed-player item: an anchor id, a live url and a replay url.
 * None of them is required, so any key that is absent from the map leaves its field null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class MixPlayerLiveParam {

    @JvmField
    var anchorId: String? = null

    @JvmField
    var liveUrl: String? = null

    @JvmField
    var replayUrl: String? = null

    constructor(data: Map<String, Any?>?) {
        // anchorId 参数
        this.anchorId = MegaUtils.getStringValueOrDefault(data = data, key = "anchorId", defaultValue = null)
        // liveUrl 参数
        this.liveUrl = MegaUtils.getStringValueOrDefault(data = data, key = "liveUrl", defaultValue = null)
        // replayUrl 参数
        this.replayUrl = MegaUtils.getStringValueOrDefault(data = data, key = "replayUrl", defaultValue = null)
    }

    constructor()

}
