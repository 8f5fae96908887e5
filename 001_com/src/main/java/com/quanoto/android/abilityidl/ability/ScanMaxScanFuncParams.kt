/*
 * Parses the switch_scan options from a bridge map. The code type is normalized through
 * ScanMaxScanCodeType.cast2Enum, autoJump defaults to true and codeShowTip to false.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class ScanMaxScanFuncParams private constructor() : Serializable {
    /**
     * 是否仅扫描二维码，all表示所有码，qrCode表示二维码
     */
    @ScanMaxScanCodeType
    @JvmField
    var type: String = ScanMaxScanCodeType.all

    /**
     * 是否自动跳转
     */
    @JvmField
    var autoJump: Boolean = true

    /**
     * 是否弹出toast
     */
    @JvmField
    var codeShowTip: Boolean = false


    companion object {
        @JvmStatic
        fun deserialize(params: Map<String, *>): ScanMaxScanFuncParams? =
            ScanMaxScanFuncParams(params)

        @JvmStatic
        fun createInstanceOrNull(): ScanMaxScanFuncParams? =
            ScanMaxScanFuncParams()

    }

    constructor(params: Map<String, *>?) : this() {
        // There are two fallbacks: a missing key defaults to "all", and an unrecognized value such
        // as "QRCODE" makes cast2Enum return null, which the elvis turns into all. Only all,
        // qrCode or barCode can end up stored.
        this.type =
            ScanMaxScanCodeType.cast2Enum(MegaUtils.getStringValueOrDefault(params, "type", "all"))
                ?: ScanMaxScanCodeType.all

        this.autoJump = MegaUtils.getBooleanValueOrDefault(params, "autoJump", true) ?: true
        this.codeShowTip = MegaUtils.getBooleanValueOrDefault(params, "codeShowTip", false) ?: false
    }


}
