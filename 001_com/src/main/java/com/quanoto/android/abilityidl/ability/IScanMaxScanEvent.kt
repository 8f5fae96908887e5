package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Same shape as IScanEvent, but with its own result and failure types. The two interfaces are not
 * interchangeable.
 */
interface IScanMaxScanEvent : IAbilityCallback {

    /**
     * 扫码成功后的回调
     * @param result 
     * {
     *    barcode: string
     *    // 支持扫描二维码、条形码
     *    
     *    other:
     *    // 原生结果
     *    
     *    rawData: string
     *    // 原始对象
     * }
     */
    public fun onSuccess(
        result: ScanMaxScanResult
    )

    /**
     * 扫码失败
     */
    public fun onFailure(
        result: ScanMaxScanFailure
    )

}
