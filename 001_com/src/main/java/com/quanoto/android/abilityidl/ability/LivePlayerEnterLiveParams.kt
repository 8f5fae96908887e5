/*
 * Holds an optional liveId read from a string-keyed parameter map, with null as the fallback.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable
import kotlin.jvm.JvmStatic

class LivePlayerEnterLiveParams : Serializable {
    @JvmField var liveId: String? = null

    private constructor()

    constructor(data: Map<String, Any?>) {
        // 给每个字段赋初值
        this.liveId = MegaUtils.getStringValueOrDefault(data, "liveId", null)
    }

    companion object {
        @JvmStatic
        fun createInstanceOrNull(): LivePlayerEnterLiveParams {
            return LivePlayerEnterLiveParams()
        }

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): LivePlayerEnterLiveParams {
            return LivePlayerEnterLiveParams(params)
        }
    }

}
