package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Scan callbacks for QR codes and barcodes. onSuccess returns the barcode along with native and
 * raw data.
 */
interface IScanEvent : IAbilityCallback {

    /**
     * 扫码成功后的回调，返回结果如下：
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
        result: ScanResult
    )

    /**
     * 扫码失败
     */
    public fun onFailure(
        result: ScanFailure
    )

}
