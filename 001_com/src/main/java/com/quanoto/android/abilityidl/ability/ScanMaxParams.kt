/*
 * Collects scan options from a bridge map. The type string passes through ScanMaxType.cast2Enum,
 * and when the map lacks the boolean keys autoJump stays true and codeShowTip stays false.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class ScanMaxParams private constructor() : Serializable {
    @JvmField
    var type: String = "scan"

    /**
     * 是否自动跳转
     */
    @JvmField
    var autoJump: Boolean = true

    @JvmField
    var embedUrl: String? = null

    /**
     * 是否弹出toast
     */
    @JvmField
    var codeShowTip: Boolean = false


    companion object {
        @JvmStatic
        fun deserialize(params: Map<String, *>): ScanMaxParams? =
            ScanMaxParams(params)

        @JvmStatic
        fun createInstanceOrNull(): ScanMaxParams? =
            ScanMaxParams()

    }

    constructor(params: Map<String, *>?) : this() {
        // Whenever ScanMaxType.cast2Enum yields null, type becomes "scan", so the field is never
        // null.
        this.type =
            ScanMaxType.cast2Enum(MegaUtils.getStringValueOrDefault(params, "type", "scan"))
                ?: "scan"
        // embedUrl has no default and stays null when the key is absent.
        this.embedUrl = MegaUtils.getStringValueOrDefault(params, "embedUrl", null)

        this.autoJump = MegaUtils.getBooleanValueOrDefault(params, "autoJump", true) ?: true
        this.codeShowTip = MegaUtils.getBooleanValueOrDefault(params, "codeShowTip", false) ?: false
    }


}
