/*
 * Signals that a contacts info change finished by handing IMContactsInfoParams to onComplete;
 * errors arrive through onError instead.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IIMContactsInfoChangeEvent : IAbilityCallback {
    /**
     * 联系人信息变更完成回调
     *
     */
    fun onComplete(result: IMContactsInfoParams)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
