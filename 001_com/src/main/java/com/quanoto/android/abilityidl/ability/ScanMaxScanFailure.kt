/*
 * Failure payload of switch_scan, sent to the callback as JSON tagged onFailure.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
 * 从相册选择二维码或者条码扫描失败后返回
 */

class ScanMaxScanFailure : IAbilityResult {

    @JvmField
    var msg: String? = null

}
