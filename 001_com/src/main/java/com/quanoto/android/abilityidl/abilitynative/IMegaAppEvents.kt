/*
 * App state callbacks with defaults, letting an implementer override only what it needs.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.AppBoolProperty
import com.quanoto.android.abilityidl.ability.IAppEvents

/**
 * 应用状态变化事件
 */
interface IMegaAppEvents : IAppEvents {

    /**
     * 执行失败
     *
     * @param result 数据
     */
    override fun onError(result: ErrorResult) {
        // Calls the base interface's own default body, which it must have for this super call to
        // compile.
        super.onError(result)
    }

    /**
     * 事件返回
     *
     * @param result 数据
     */
    override fun onEvent(result: AppBoolProperty) {

    }

}
