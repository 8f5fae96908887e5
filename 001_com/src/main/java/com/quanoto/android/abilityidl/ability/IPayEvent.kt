package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * One callback covers a payment that was not launched, was cancelled or failed. Callers tell these
 * apart by errCode.
 */
interface IPayEvent : IAbilityCallback {

    /**
     * 未唤起支付/付款方式取消支付时/支付失败的回调，返回结果如下：
     * @param result 
     * {
     *    errCode: string
     *    // 错误码
     *    
     *    errMessage: string
     *    // 错误信息
     * }
     */
    public fun onComplete(
        result: PayCompleteResult
    )

}
