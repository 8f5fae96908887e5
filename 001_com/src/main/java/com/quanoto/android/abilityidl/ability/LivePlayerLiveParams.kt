/*
 * Gathers the options for showing a live player from a string-keyed map, reading eleven keys whose
 * names match the fields, each with null as the fallback. Every field stays a String, so values
 * such as animate and mute are not converted to booleans here. A value like "true" reaches the
 * implementation as text.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable
import kotlin.jvm.JvmStatic

class LivePlayerLiveParams : Serializable {
    var liveSource: String? = null
    var liveId: String? = null
    var accountId: String? = null
    var type: String? = null
    var id: String? = null
    var mjPvId: String? = null
    var liveUrl: String? = null
    var animate: String? = null
    var mute: String? = null
    var tip: String? = null
    var badgeUrl: String? = null

    /**
     * Only reachable through createInstanceOrNull, which yields an instance with all eleven fields
     * null.
     */
    private constructor()

    constructor(data: Map<String, Any?>) {
        // 给每个字段赋初值
        this.liveSource = MegaUtils.getStringValueOrDefault(data, "liveSource", null)
        this.liveId = MegaUtils.getStringValueOrDefault(data, "liveId", null)
        this.accountId = MegaUtils.getStringValueOrDefault(data, "accountId", null)
        this.type = MegaUtils.getStringValueOrDefault(data, "type", null)
        this.id = MegaUtils.getStringValueOrDefault(data, "id", null)
        this.mjPvId = MegaUtils.getStringValueOrDefault(data, "mjPvId", null)
        this.liveUrl = MegaUtils.getStringValueOrDefault(data, "liveUrl", null)
        this.animate = MegaUtils.getStringValueOrDefault(data, "animate", null)
        this.mute = MegaUtils.getStringValueOrDefault(data, "mute", null)
        this.tip = MegaUtils.getStringValueOrDefault(data, "tip", null)
        this.badgeUrl = MegaUtils.getStringValueOrDefault(data, "badgeUrl", null)
    }

    companion object {
        @JvmStatic
        fun createInstanceOrNull(): LivePlayerLiveParams {
            return LivePlayerLiveParams()
        }

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): LivePlayerLiveParams {
            return LivePlayerLiveParams(params)
        }
    }

}
