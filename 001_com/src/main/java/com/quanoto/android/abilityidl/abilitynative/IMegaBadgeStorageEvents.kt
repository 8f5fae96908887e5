package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.BadgeCommonResult
import com.quanoto.android.abilityidl.ability.IBadgeStorageEvents

/**
 * 角标存储事件
 */
interface IMegaBadgeStorageEvents : IBadgeStorageEvents {

    /**
     * 执行失败
     *
     * @param result 数据
     */
    override fun onError(result: ErrorResult) {
        // Defers to the parent's default onError. onFail below is separate from onError and, like
        // onSuccess, does nothing unless overridden.
        super.onError(result)
    }

    /**
     * 成功
     *
     * @param result 数据
     */
    override fun onSuccess(result: BadgeCommonResult) {

    }

    /**
     * 失败
     *
     * @param result 数据
     */
    override fun onFail(result: BadgeCommonResult) {

    }

}
