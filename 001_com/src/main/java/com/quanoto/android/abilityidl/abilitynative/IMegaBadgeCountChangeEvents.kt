/*
 * Badge count change callbacks with defaults, so an implementer can override just onChange or just
 * onError.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.BadgeCountResult
import com.quanoto.android.abilityidl.ability.IBadgeCountChangeEvents

/**
 * 角标数量变化事件
 */
interface IMegaBadgeCountChangeEvents : IBadgeCountChangeEvents {

    /**
     * 执行失败
     *
     * @param result 数据
     */
    override fun onError(result: ErrorResult) {
        // Keeps the base interface's error handling; an override of onError that does not call
        // super drops it.
        super.onError(result)
    }

    /**
     * 事件返回
     *
     * @param result 数据
     */
    override fun onChange(result: BadgeCountResult) {

    }

}
