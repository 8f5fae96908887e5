/*
 * Contacts info callbacks with default bodies for both the result and the error path.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IIMContactsInfoChangeEvent
import com.quanoto.android.abilityidl.ability.IMContactsInfoParams

/**
 * An object implementing this needs no overrides; unhandled contact results are simply dropped.
 */
interface IMegaIMContactsInfoChangeEvent : IIMContactsInfoChangeEvent {

    /**
     * 出现错误
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    /**
     * 返回联系人信息
     */
    override fun onComplete(result: IMContactsInfoParams) {

    }

}
