package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Cashier scan callbacks. onSuccess carries a verification code, a barcode, a validity time and
 * paySuccess. onFailure has its own ScanCashierFailure type.
 */
interface IScanCashierEvent : IAbilityCallback {

    /**
     * 扫码成功后的回调
     * @param result 
     * {
     *    num: string
     *    // 核销码
     *    
     *    barNum: string
     *    // 条形码
     *    
     *    time: string
     *    // 有效时间點
     *    
     *    paySuccess: boolean
     *    // 支付是否成功, 如果成功 直接跳转至成功页
     * }
     */
    public fun onSuccess(
        result: ScanCashierResult
    )

    public fun onFailure(
        result: ScanCashierFailure
    )

}
