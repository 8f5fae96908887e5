/*
 * Success payload of switch_scan; codeResult is sent to the callback as JSON tagged onSuccess.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
 * 从相册选择二维码或者条码扫描成功后返回
 */

class ScanMaxScanResult : IAbilityResult {

    @JvmField
    var codeResult: String? = null

}
